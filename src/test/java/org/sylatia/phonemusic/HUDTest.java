/*
 * Tests the floating button that the HUD service adds to the window. The tests check that the
 * launcher starts the service and that the service starts the player. They check that a click
 * switches between dialing, which saves the playing path and position, and reopening the player,
 * and that a long press hides the button. The button's tag, "phone" or "note", is checked against
 * phone-state broadcasts and the player's focus, hide requests and pause.
 */
package org.sylatia.phonemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HUDTest extends AppTestBase {

    private HUD startHud() {
        // Only onCreate runs here; the tests rely on it alone having added the button.
        return Robolectric.buildService(HUD.class).create().get();
    }

    @Test
    public void launcherStartsHudWhichShowsThePhoneAndOpensThePlayer() {
        Robolectric.buildActivity(PhoneMusic.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HUD.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) delivers the launcher's intent with flags 0 and start id 1; after
        // that the button is expected to read "phone" and the player is expected to have been
        // started.
        HUD hud = Robolectric.buildService(HUD.class, service).create().startCommand(0, 1).get();
        assertEquals("phone", floatingButton(hud).getTag());
        assertEquals(VideoPlayer.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapsDialThenOpenThePlayerAndLongPressHidesTheButton() throws Exception {
        String song = media("song.mp3", 1000, true);
        HUD hud = startHud();
        Button button = floatingButton(hud);
        VideoPlayer vp = open();
        tap(vp, 2, vp.music_listview, 0);
        ((VideoView) vp.findViewById(R.id.surface_view)).seekTo(4321);
        // Drops any activity starts recorded so far, so getNextStartedActivity below returns only
        // what the click started.
        shadowOf(app).clearNextStartedActivities();

        // The first click is expected to start the dial action, switch the tag to "note", finish
        // the player and write the pref file as two lines: the playing path, then the position in
        // ms.
        button.performClick();
        idle();
        assertEquals(HUD.PHONE_BUTTON_PRESSED, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("note", button.getTag());
        assertTrue(vp.isFinishing());
        List<String> pref = Files.readAllLines(new File(vp.getDir("phonemusic", 0), VideoPlayer.PREF_FILE).toPath());
        assertEquals(List.of(song, "4321"), pref);

        // A second click reverses this: the player is started again and the tag returns to
        // "phone".
        button.performClick();
        assertEquals(VideoPlayer.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("phone", button.getTag());

        VideoPlayer second = open();
        // A long press is expected to make the button INVISIBLE rather than GONE, and to finish
        // the player that was opened after it.
        button.performLongClick();
        idle();
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertTrue(second.isFinishing());
    }

    @Test
    public void buttonFollowsThePhoneAndThePlayer() {
        Button button = floatingButton(startHud());
        Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
        app.sendBroadcast(idle);
        idle();
        assertEquals("phone", button.getTag());
        // new Intent(idle) copies the first broadcast, so only EXTRA_STATE changes, here to
        // ringing.
        app.sendBroadcast(new Intent(idle).putExtra(TelephonyManager.EXTRA_STATE,
                TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        assertEquals("note", button.getTag());

        VideoPlayer vp = open();
        idle();
        assertEquals("phone", button.getTag());
        // With the player open, losing window focus is expected to turn the tag to "note", and
        // regaining focus turns it back to "phone".
        player.windowFocusChanged(false);
        idle();
        assertEquals("note", button.getTag());
        player.windowFocusChanged(true);
        idle();
        assertEquals("phone", button.getTag());
        // A "hide" announcement is expected to make the button GONE; pausing the player then shows
        // it again, tagged "note".
        vp.announceBtnChanges("hide");
        idle();
        assertEquals(View.GONE, button.getVisibility());
        player.pause();
        idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("note", button.getTag());
    }
}
