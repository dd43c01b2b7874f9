/*
 * Exercises practice tests end to end against the local server. It covers opening a test page and
 * toggling its answers, downloading, registering, playing and reusing a listening track, and the
 * speaking video list. Tests reach the app only through its views and MainActivity's public
 * fields. Every network result is awaited with waitFor, because responses arrive asynchronously.
 */
package com.sydanex.tutor;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydanex.tutor.activities.MainActivity;
import com.sydanex.tutor.activities.VideoListDemoActivity;
import com.sydanex.tutor.constants.FMConstants;
import com.sydanex.tutor.fragments.PracticeTestFragment;
import com.sydanex.tutor.utils.FMUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PracticeTest extends AppTest {

    /**
     * Base of every practice test file URL; below it are one folder per section, such as listening
     * or academic_reading.
     */
    private static final String TESTS = FMConstants.ServerCalls.BASE_URL + "practice_tests/";

    /** Opens a section's list through its tab and button, then taps the test at position. */
    private static Fragment openTest(MainActivity activity, int tab, int button, int position) throws Exception {
        ListView list = (ListView) openList(activity, tab, button).findViewById(R.id.lv_tests);
        // Waits until the list holds at least position + 1 tests, since it fills only when the
        // server's answer is delivered.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // performClick on the row view fires only that view's own click listener, so this opens
        // the test only if the adapter's rows carry one.
        list.getAdapter().getView(position, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void testShowsQuestionsThenAnswersAndBack() throws Exception {
        MainActivity activity = start();
        Fragment test = openTest(activity, R.id.ll_listening, R.id.btnPracticeTests, 0);
        assertTrue(test instanceof PracticeTestFragment);
        // Position 0 loads listening_test_1.html, and the audio controls are visible for a
        // listening test.
        assertEquals(TESTS + "listening/listening_test_1.html", loadedUrl(test));
        assertEquals(View.VISIBLE, test.getView().findViewById(R.id.rlListAudio).getVisibility());

        // One TextView switches between the questions page and the answers page, which adds
        // _answers before .html; its label names the page the next tap will show.
        TextView toggle = (TextView) test.getView().findViewById(R.id.tvQuestionAnswers);
        toggle.performClick();
        assertEquals(TESTS + "listening/listening_test_1_answers.html", loadedUrl(test));
        assertEquals(activity.getString(R.string.view_questions), toggle.getText().toString());
        toggle.performClick();
        assertEquals(TESTS + "listening/listening_test_1.html", loadedUrl(test));
        assertEquals(activity.getString(R.string.check_answers), toggle.getText().toString());

        Fragment reading = openTest(activity, R.id.ll_reading, R.id.btnAcademicPracticeTests, 0);
        assertEquals(TESTS + "academic_reading/reading_test_1.html", loadedUrl(reading));
        // Reading tests have no audio, so their player row is hidden.
        assertEquals(View.GONE, reading.getView().findViewById(R.id.rlListAudio).getVisibility());
    }

    @Test
    public void listeningAudioIsDownloadedRegisteredPlayedAndReused() throws Throwable {
        File audio = new File(Environment.getExternalStorageDirectory(), "Tutor/Practice_Tests/listening/listening_test_2.mp3");
        // Registers a 95000 ms duration for the track's path, so the shadow player can prepare it
        // once the file is downloaded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(95000, 0));
        // The app starts the player before it has a file, which a device ignores; the shadow player
        // needs some media, which must not end at once, to pass over that quietly.
        DataSource nothing = DataSource.toDataSource("nothing");
        ShadowMediaPlayer.addMediaInfo(nothing, new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(nothing));
        MainActivity activity = start();
        // A download cut off part way leaves no file, so the next press fetches the track anew.
        Fragment cut = openTest(activity, R.id.ll_listening, R.id.btnPracticeTests, 1);
        // This handler starts a body, sends 4096 zero bytes and then fails, so the app sees the
        // download end early.
        through(exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        }, () -> {
            cut.getView().findViewById(R.id.btnPlayPause).performClick();
            // The loading dialog closing marks the end of the failed download attempt.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertFalse(audio.exists());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment test = openTest(activity, R.id.ll_listening, R.id.btnPracticeTests, 1);
        ImageButton playPause = (ImageButton) test.getView().findViewById(R.id.btnPlayPause);

        playPause.performClick();
        // Playing with a length of 95000 shows that the downloaded file was prepared with the
        // media info registered above.
        waitFor(() -> activity.mediaPlayer.isPlaying() && activity.mediaFileLengthInMilliseconds == 95000);
        byte[] served = Files.readAllBytes(new File("stubs/server/data/IELTSTutor/practice_tests/listening/listening_test_2.mp3").toPath());
        // The saved file must match the served file byte for byte, and it must be handed to the
        // media scanner as audio/mpeg.
        assertArrayEquals(served, Files.readAllBytes(audio.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(audio.getAbsolutePath()));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("audio/mpeg"));

        // Two seconds of looper time let the timer update run. The label shows the time remaining,
        // total minus current position, in milliSecondsToTimer's format.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView time = (TextView) test.getView().findViewById(R.id.tvAudioTime);
        assertEquals(FMUtils.milliSecondsToTimer(95000 - activity.mediaPlayer.getCurrentPosition()), time.getText().toString());

        playPause.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        // A second tap pauses playback and swaps the icon back to play.
        assertEquals(R.drawable.button_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // A test opened again plays the cached copy: a marked file is not fetched anew.
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment again = openTest(activity, R.id.ll_listening, R.id.btnPracticeTests, 1);
        again.getView().findViewById(R.id.btnPlayPause).performClick();
        waitFor(() -> activity.mediaPlayer.isPlaying());
        // The file still holds the three marker bytes, so playback used the existing file and no
        // new download overwrote it.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(audio.toPath()));
    }

    @Test
    public void speakingPracticeListsVideosAndPlaysOne() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.ll_speaking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnPracticeTests).performClick();
        // Speaking's practice button starts VideoListDemoActivity instead of a fragment list. The
        // captured intent is then used to build that activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListDemoActivity.class.getName(), started.getComponent().getClassName());

        VideoListDemoActivity videos = Robolectric.buildActivity(VideoListDemoActivity.class, started).setup().get();
        ListView list = (ListView) videos.findViewById(R.id.lv_videos);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Two speaking tests are served, and each row's text is the bare test name.
        assertEquals("part_1_introduction", adapter.getItem(0));

        // Position 1 must map to the second test's name in the video URL, with the generic video
        // type.
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(TESTS + "speaking/part_2_long_turn.mp4", play.getDataString());
        assertEquals("video/*", play.getType());
    }
}
