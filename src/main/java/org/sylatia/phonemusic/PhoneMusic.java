package org.sylatia.phonemusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: starts the HUD service, which shows the floating button and opens the player.
 */
public class PhoneMusic extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, HUD.class));
        finish();
    }
}
