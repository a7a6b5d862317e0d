/*
 * Tests the player activity against the media store prepared by the base class. The tests cover
 * listing songs and videos with their lengths, playing a tapped row and moving on when it
 * completes, and handing unsupported videos to another app. They also cover the recent list, the
 * soundboard, ringtone picking, the help dialog, volume and mute, saving and resuming the place,
 * touch in each orientation and headset unplugging. Some of the player's helper methods are called
 * directly. Each test creates its media first and then calls open().
 */
package org.sylatia.phonemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class VideoPlayerTest extends AppTestBase {

    private static String name(VideoPlayer vp) {
        return ((TextView) vp.findViewById(R.id.medianame)).getText().toString();
    }

    private List<String> recentFile(Context c) throws Exception {
        // Reads the recent file from the app's phonemusic folder, one path per line.
        return Files.readAllLines(new File(c.getDir("phonemusic", 0), VideoPlayer.RECENT_FILENAME).toPath());
    }

    @Test
    public void musicListsSongsPlaysTheTappedOneAndThenTheNext() throws Exception {
        String a = media("a.mp3", 65000, true);
        String b = media("b.mp3", 3725000, true);
        String c = media("c.mp3", 1000, true);
        VideoPlayer vp = open();
        ListView list = vp.music_listview;
        // Durations are shown as HH:MM:SS: 65000 ms is 0 h 1 min 5 s, and 3725000 ms is 1 h 2 min
        // 5 s.
        assertEquals("a.mp3\nDuration: 00:01:05", list.getItemAtPosition(0));
        assertEquals("b.mp3\nDuration: 01:02:05", list.getItemAtPosition(1));

        // Tab 2 holds the music list; row 0 is a.mp3. Only the tapped row is expected to animate.
        tap(vp, 2, list, 0);
        assertNotNull(list.getChildAt(0).getAnimation());
        assertNull(list.getChildAt(2).getAnimation());
        ShadowVideoView video = video(vp);
        assertEquals(a, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("a.mp3", name(vp));
        // Playing a file is expected to write it to the recent file.
        assertEquals(List.of(a), recentFile(vp));
        // A soundboard clip interrupts the song; when the clip completes, the path is expected to
        // stay on the clip and not move on to another file.
        tap(vp, 5, vp.soundboard_listview, 0);
        String clip = video.getVideoPath();
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(clip, video.getVideoPath());
        // Tapping the song again puts playback back on the music list, so the completions below
        // move through it.
        tap(vp, 2, list, 0);

        // Each completion moves down one row, from a to b to c; a further completion at the last
        // row keeps c, so the list does not wrap to a, and the checked row stays at 2.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(b, video.getVideoPath());
        video.getOnCompletionListener().onCompletion(null);
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(c, video.getVideoPath());
        assertEquals(2, list.getCheckedItemPosition());
    }

    @Test
    public void videosPlayOrGoToAnotherPlayer() throws Exception {
        String clip = media("clip.mp4", 2000, false);
        String flash = media("old.flv", 2000, false);
        ComponentName other = new ComponentName("other.player", "other.player.Play");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        shadowOf(app).checkActivities(true);
        VideoPlayer vp = open();
        // Video rows carry a space before the newline, unlike song rows.
        assertEquals("clip.mp4 \nDuration: 00:00:02", vp.video_listview.getItemAtPosition(0));

        tap(vp, 3, vp.video_listview, 0);
        assertEquals(clip, video(vp).getVideoPath());
        assertEquals(List.of(clip), recentFile(vp));

        tap(vp, 3, vp.video_listview, 1);
        Intent handOff = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        assertEquals("video/*", handOff.getType());
        assertEquals(flash, handOff.getData().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Media file unsupported."));
        assertEquals(clip, video(vp).getVideoPath());

        // With the other player removed, no activity matches and the toast reports that.
        shadowOf(app.getPackageManager()).removeActivity(other);
        tap(vp, 3, vp.video_listview, 1);
        assertEquals("Sorry, media unsupported & no other media player has been found",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentKeepsEachPathOnceLatestOnTopAtMostNine() throws Exception {
        List<String> lines = new ArrayList<>();
        // Writes 12 lines: r0 to r10, then r0 again.
        for (int i = 0; i < 11; i++) {
            lines.add(media("r" + i + ".mp3", 1000, true));
        }
        lines.add(lines.get(0));
        File dir = app.getDir("phonemusic", Context.MODE_PRIVATE);
        Files.write(new File(dir, VideoPlayer.RECENT_FILENAME).toPath(), lines);
        VideoPlayer vp = open();
        // The repeated r0 counts once, at its first place, leaving the distinct paths r0 to r10.
        // The file is expected to be cut to the last nine, r2 to r10, while the list shows all 11
        // in reverse, with r10 at the top and r0 at the bottom.
        assertEquals(lines.subList(2, 11), recentFile(vp));
        ListView list = vp.recent_listview;
        assertEquals(11, list.getCount());
        assertEquals("r10.mp3", list.getItemAtPosition(0));
        assertEquals("r0.mp3", list.getItemAtPosition(10));

        // Row 1 of the reversed list is r9, which is lines.get(9).
        tap(vp, 1, list, 1);
        assertEquals(lines.get(9), video(vp).getVideoPath());
    }

    /**
     * Raw resource names in the order the list shows its labels, so row i is expected to play
     * SOUNDS[i].
     */
    private static final String[] SOUNDS = ("ambulance auditoriumapplause aww awwmale babysneeze belch"
            + " burp cowbell dogwhistle witch evillaugh evillaughlong fart kingfarthur rigidfart"
            + " trumpetfart sugar iloveu kiss monkey ohyeah phoneringing psychoscream rooster"
            + " scaryscream sneeze snoringpopup toiletflushing whatsup workitbaby yourhot").split(" ");

    @Test
    public void soundboardPlaysTheSoundOfTheTappedLabel() {
        VideoPlayer vp = open();
        ListView list = vp.soundboard_listview;
        assertEquals(31, list.getCount());
        for (int i = 0; i < 31; i++) {
            String label = (String) list.getItemAtPosition(i);
            if (i > 0) {
                // Labels must rise strictly, so the list is sorted and has no repeats.
                assertTrue(label.compareTo((String) list.getItemAtPosition(i - 1)) > 0);
            }
            tap(vp, 5, list, i);
            int raw = vp.getResources().getIdentifier(SOUNDS[i], "raw", vp.getPackageName());
            // The path is expected to be the android.resource URI of the matching raw id, and the
            // name text to be the label.
            assertEquals(label, "android.resource://org.sylatia.phonemusic/" + raw, video(vp).getVideoPath());
            assertEquals(label, name(vp));
        }
    }

    @Test
    public void ringtonesOpenThePickerAndPlayThePickedTone() {
        VideoPlayer vp = open();
        vp.findViewById(R.id.ringtonbtn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(vp).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // The picker is started for a result with request code 44; a cancelled result is expected
        // to play nothing.
        assertEquals(44, picker.requestCode);

        shadowOf(vp).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(video(vp).getVideoPath());

        // The picked tone is a media store row holding only a title, which the player is expected
        // to show.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, "Bells");
        Uri tone = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Registers media info for the tone's URI with ShadowMediaPlayer, 1000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(vp).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), video(vp).getVideoPath());
        assertEquals("Bells", name(vp));
    }

    @Test
    public void helpDialogTogglesTheTermsAndExits() {
        VideoPlayer vp = open();
        vp.findViewById(R.id.helpbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.abouttext);
        TextView terms = dialog.findViewById(R.id.termsofuse_btn);
        assertEquals(vp.getString(R.string.helptext), text.getText().toString());
        // Each click on the terms button swaps the text between the help and the terms, and sets
        // the button's label to match.
        terms.performClick();
        assertEquals(vp.getString(R.string.termsofuse_text), text.getText().toString());
        assertEquals("Back To Help", terms.getText().toString());
        terms.performClick();
        assertEquals(vp.getString(R.string.helptext), text.getText().toString());
        dialog.findViewById(R.id.aboutdialogexit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void seekbarSetsTheMediaVolumeAndMuteSilencesIt() throws Exception {
        media("a.mp3", 1000, true);
        VideoPlayer vp = open();
        tap(vp, 2, vp.music_listview, 0);
        shadowOf(vp.audioManager).setStreamMaxVolume(15);
        SeekBar bar = vp.findViewById(R.id.seekbar);
        // With a maximum volume of 15, progress 60 is expected to set the volume to 9, which is
        // 60% of 15.
        bar.setProgress(60);
        assertEquals(9, vp.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        ImageView android = vp.findViewById(R.id.android_imageview);
        assertEquals(View.VISIBLE, android.getVisibility());
        assertEquals(R.drawable.androidconcealed, shadowOf(android.getDrawable()).getCreatedFromResId());

        // Mute is expected to set the volume and the bar to 0 and to hide the image.
        vp.findViewById(R.id.mute_btn).performClick();
        assertEquals(0, vp.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, bar.getProgress());
        assertEquals(View.GONE, android.getVisibility());
    }

    @Test
    public void leavingSavesThePlaceAndTheNextStartResumesThere() throws Exception {
        String song = media("a.mp3", 9000, true);
        VideoPlayer vp = open();
        // On the first open with nothing saved, the player asks the user to pick a file.
        assertEquals("Please select a media file from the tabs above to play",
                ShadowToast.getTextOfLatestToast());
        tap(vp, 2, vp.music_listview, 0);
        ((VideoView) vp.findViewById(R.id.surface_view)).seekTo(5000);
        // Pausing, stopping and destroying the player saves its place; the next open is expected
        // to reload the same song at 5000 ms.
        player.pause().stop().destroy();

        VideoPlayer next = open();
        assertEquals(song, video(next).getVideoPath());
        assertEquals(5000, ((VideoView) next.findViewById(R.id.surface_view)).getCurrentPosition());
    }

    private static void touch(View view) {
        // A bare ACTION_DOWN at (0, 0); the arguments of obtain are down time, event time, action,
        // x, y and meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void touchInPortraitAddsTheRemainingTimeOnce() throws Exception {
        media("a.mp3", 200000, true);
        VideoPlayer vp = open();
        tap(vp, 2, vp.music_listview, 0);
        VideoView view = vp.findViewById(R.id.surface_view);
        // 200000 ms long and at 80000 ms leaves 120000 ms, shown as 00:02:00; after two touches
        // the remaining time must appear only once.
        video(vp).setDuration(200000);
        view.seekTo(80000);
        touch(view);
        touch(view);
        assertEquals("a.mp3\nMedia will end playing in: 00:02:00", name(vp));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeHidesTheSeekbarAndNameUntilATouch() {
        VideoPlayer vp = open();
        View bar = vp.findViewById(R.id.seekbar);
        View name = vp.findViewById(R.id.medianame);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, name.getVisibility());
        touch(vp.findViewById(R.id.surface_view));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, name.getVisibility());
    }

    @Test
    public void unpluggingTheHeadsetPauses() throws Exception {
        media("a.mp3", 1000, true);
        VideoPlayer vp = open();
        tap(vp, 2, vp.music_listview, 0);
        // idle() then delivers the broadcast; the player is expected to pause and show a toast.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertEquals(ShadowVideoView.PAUSE, video(vp).getCurrentVideoState());
        assertEquals("The headset has been unplugged. Pausing Media", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void elapsedTimeIsHoursMinutesSeconds() {
        VideoPlayer vp = open();
        // Hours are not capped at 24: 90000000 ms gives 25 h, and 999 ms rounds down to 0 s.
        assertEquals("01:02:05", vp.getElapsedTimeHoursMinutesSecondsString(3725000));
        assertEquals("25:00:00", vp.getElapsedTimeHoursMinutesSecondsString(90000000));
        assertEquals("00:00:00", vp.getElapsedTimeHoursMinutesSecondsString(999));
    }

    @Test
    public void fileExtensionIsAfterTheLastDot() {
        VideoPlayer vp = open();
        // The result is the text after the last dot anywhere in the path, even past a slash:
        // "/sdcard/a.d/song" gives "d/song". A path with no dot gives "".
        assertEquals("mp3", vp.getFileExtension("/sdcard/a.song.mp3"));
        assertEquals("", vp.getFileExtension("/sdcard/song"));
        assertEquals("d/song", vp.getFileExtension("/sdcard/a.d/song"));
    }

    @Test
    public void mediaTypeIsSongVideoOrNeither() throws Exception {
        String song = media("s.mp3", 1000, true);
        String clip = media("v.mp4", 1000, false);
        VideoPlayer vp = open();
        // The test expects 0 for a path in neither list, and also for a song that is added to
        // videos as well.
        assertEquals(vp.SONGFOUND, vp.whichMediaType(song));
        assertEquals(vp.VIDEOFOUND, vp.whichMediaType(clip));
        assertEquals(0, vp.whichMediaType("/sdcard/other.mp3"));
        vp.videos.add(song);
        assertEquals(0, vp.whichMediaType(song));
    }

    @Test
    public void trimKeepsNineOrFewerWhole() throws Exception {
        VideoPlayer vp = open();
        List<String> nine = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9");
        // Nine lines or fewer are expected to be written back unchanged.
        vp.trimrecentFile(nine);
        assertEquals(nine, recentFile(vp));
        vp.trimrecentFile(nine.subList(0, 3));
        assertEquals(nine.subList(0, 3), recentFile(vp));
    }

    @Test
    public void playmediaRefusesEmptyMissingAndFlashPaths() throws Exception {
        String flash = media("x.flv", 1000, false);
        VideoPlayer vp = open();
        for (String path : new String[] {"", "/sdcard/missing.mp3", flash}) {
            // seek_position is static, so it is set to 7 before each call to show that the refusal
            // resets it to 0 and sets no video path.
            VideoPlayer.seek_position = 7;
            vp.playmedia(path, 7);
            assertEquals(0, VideoPlayer.seek_position);
            assertNull(video(vp).getVideoPath());
        }
    }
}
