/*
 * Runs the app once as a user would meet it and prints what appears. It can first index a real
 * folder's audio and video files into the media store. It then follows the launcher intent to its
 * activity, runs the service that activity starts, and opens the player that the service starts.
 * Last, it prints the button's tag, the tab labels, the rows of each list, the media name and the
 * latest toast.
 */
package org.sylatia.phonemusic;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import java.io.File;
import java.util.Arrays;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Start example: does the Android system's part (media store, media scan, launcher) and prints
 * what the user sees. Run it with {@code mvn -B -q test -Dtest=Start [-Dmedia=DIR]}.
 */
public class Start extends AppTestBase {
    @Test
    public void start() throws Exception {
        String media = System.getProperty("media");
        // Set by -Dmedia=DIR; an unset or empty value skips the scan.
        if (media != null && !media.isEmpty()) {
            scan(app, new File(media));
        }

        // Resolves the launcher activity from the manifest instead of naming a class, so the run
        // follows whatever activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch).setup();
        // Each step takes the intent recorded by the step before: the service comes from the
        // launcher, and the player activity comes from the service.
        Intent service = shadowOf(app).getNextStartedService();
        HUD hud = Robolectric.buildService(HUD.class, service).create().startCommand(0, 1).get();
        Intent player = shadowOf(app).getNextStartedActivity();
        VideoPlayer vp = Robolectric.buildActivity(VideoPlayer.class, player).setup().get();

        Button button = floatingButton(hud);
        System.out.println("Floating button: " + button.getTag()
                + (button.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        TabHost tabs = vp.findViewById(R.id.tabHost);
        StringBuilder titles = new StringBuilder("Tabs:");
        try {
            // The number of tabs is never read; the loop ends on the IndexOutOfBoundsException
            // caught below, and the player is then left on its first tab.
            for (int i = 0; ; i++) {
                tabs.setCurrentTab(i);
                // The label is read through the shadow of the TabHost's current spec.
                String label = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorLabel();
                titles.append(" [").append(label).append(']');
            }
        } catch (IndexOutOfBoundsException end) {
            tabs.setCurrentTab(0);
        }
        System.out.println(titles);
        list(vp, "RECENT", R.id.ListView_recent);
        list(vp, "MUSIC", R.id.ListView_music);
        list(vp, "VIDEOS", R.id.ListView_video);
        list(vp, "SOUNDBOARD", R.id.soundboard_ListView);
        System.out.println("Media name: " + ((TextView) vp.findViewById(R.id.medianame)).getText());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Indexes the files of dir as the media scanner would. */
    private static void scan(Context context, File dir) throws Exception {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a folder or cannot be read.
        if (files == null) {
            throw new IllegalArgumentException("Not a folder: " + dir);
        }
        // Sorting by path makes the rows go in by file name, so their ids rise in that order.
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            // The MIME type comes from the text after the last dot, lower-cased; for example,
            // "Song.MP3" is looked up as "mp3".
            String mime = dot < 0 ? null : MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            // Skips folders, names with no dot, and types outside audio/ and video/.
            if (!f.isFile() || mime == null
                    || !(mime.startsWith("audio/") || mime.startsWith("video/"))) {
                continue;
            }
            // Audio files go to the audio table flagged as music; every other kept file goes to
            // the video table.
            boolean audio = mime.startsWith("audio/");
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            // dot is at least 0 here because a null MIME type was skipped; the title drops the
            // extension, so "a.song.mp3" gives "a.song".
            values.put(MediaStore.MediaColumns.TITLE, name.substring(0, dot));
            values.put(MediaStore.MediaColumns.SIZE, f.length());
            values.put(MediaStore.Audio.Media.DURATION, duration(f));
            values.put(MediaStore.Audio.Media.IS_MUSIC, audio ? 1 : 0);
            context.getContentResolver().insert(audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** The length in ms where javax.sound.sampled reads the file, else 0. */
    private static long duration(File f) {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(f);
            // Milliseconds are frames divided by frames per second, times 1000; for example, 88200
            // frames at 44100 per second give 2000. A file it cannot read throws, and the method
            // gives 0.
            return (long) (format.getFrameLength() * 1000.0 / format.getFormat().getFrameRate());
        } catch (Exception e) {
            return 0;
        }
    }

    private static void list(VideoPlayer vp, String title, int id) {
        ListView list = vp.findViewById(id);
        System.out.println(title + ": " + list.getCount() + " rows");
        for (int i = 0; i < list.getCount(); i++) {
            // A row can span lines; each newline is printed as " | " so that every row fits on one
            // output line.
            System.out.println("  " + String.valueOf(list.getItemAtPosition(i)).replace("\n", " | "));
        }
    }
}
