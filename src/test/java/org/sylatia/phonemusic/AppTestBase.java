/*
 * Sets up the Robolectric sandbox that the player tests share. Before each test it registers a
 * media store provider under the media authority and resets the player's static fields. The
 * helpers are then used in order: media creates and indexes a file, open starts and resumes the
 * player activity, and tap picks a row in one of its lists. video and floatingButton read back
 * what the player or the service did, and idle lets posted work run before a test checks it.
 */
package org.sylatia.phonemusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import com.android.providers.media.MediaProvider;
import java.io.File;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The system's part for the tests: the media store, media files and the player's start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application app;

    @Before
    public void setUpSystem() {
        app = RuntimeEnvironment.getApplication();
        // Binds the MediaProvider class to MediaStore.AUTHORITY, so ContentResolver inserts and
        // queries on media store URIs reach it inside this sandbox.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The sandbox keeps the app's static fields from one test to the next.
        VideoPlayer.seek_position = 0;
        VideoPlayer.PLAYING_RINGTONE_FLAG = false;
        VideoPlayer.VIDEO_NOT_PAUSED = true;
        VideoPlayer.FOCUS_NOT_CHANGED = false;
        VideoPlayer.dialog = null;
    }

    /** Creates the file and indexes it in the media store; returns its path. */
    String media(String name, long duration, boolean music) throws Exception {
        File f = new File(app.getCacheDir(), name);
        // The file is created empty; if it already exists, createNewFile leaves it as it is.
        f.createNewFile();
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, f.getPath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.TITLE, name);
        v.put(MediaStore.Audio.Media.DURATION, duration);
        // The music flag picks both the IS_MUSIC value and the table: true gives the audio table
        // with 1, false gives the video table with 0.
        v.put(MediaStore.Audio.Media.IS_MUSIC, music ? 1 : 0);
        Uri table = music ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        app.getContentResolver().insert(table, v);
        return f.getPath();
    }

    /**
     * Kept so tests can drive the activity's lifecycle, such as pause or a focus change, after
     * open; each open call replaces it.
     */
    ActivityController<VideoPlayer> player;

    VideoPlayer open() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is fully
        // shown when returned.
        player = Robolectric.buildActivity(VideoPlayer.class).setup();
        return player.get();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as broadcasts and posted work, so their
        // effects exist before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the list's tab and taps its row. */
    static void tap(VideoPlayer vp, int tab, ListView list, int position) {
        vp.tabHost.setCurrentTab(tab);
        idle();
        // getChildAt counts only rows that are laid out, so the adapter position is shifted by the
        // first visible one; for example, position 5 with row 3 first taps child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()),
                position, list.getItemIdAtPosition(position));
    }

    static ShadowVideoView video(VideoPlayer vp) {
        return Shadow.extract(vp.findViewById(R.id.surface_view));
    }

    static Button floatingButton(Context hud) {
        ShadowWindowManagerImpl wm = Shadow.extract(hud.getSystemService(Context.WINDOW_SERVICE));
        // Returns the first Button the service added to the window manager, or null if it added
        // none.
        for (View v : wm.getViews()) {
            if (v instanceof Button) {
                return (Button) v;
            }
        }
        return null;
    }
}
