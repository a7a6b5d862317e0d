package org.sylatia.phonemusic;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class HUDTest {
    @Test
    public void createAddsFloatingButton() {
        HUD hud = Robolectric.buildService(HUD.class).create().get();
        ShadowWindowManagerImpl wm = Shadow.extract(hud.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, wm.getViews().size());
        assertEquals("phone", ((Button) wm.getViews().get(0)).getTag());
    }
}
