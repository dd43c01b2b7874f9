/*
 * Shows one practice test's questions in a WebView and lets the user switch to its answers; for
 * listening tests it also plays the test audio through the parent's shared MediaPlayer. onCreate
 * reads the category and test name from the arguments, resets the player and builds the audio,
 * questions and answers addresses. onCreateView loads the questions and shows the audio bar only
 * for listening tests. The play button starts the player and a once-a-second updater that drives
 * the seek bar and the remaining-time label. Touching the bar seeks, and onCompletion and
 * onDestroy release the player.
 */
package com.sydanex.tutor.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sydanex.tutor.R;
import com.sydanex.tutor.constants.FMConstants;
import com.sydanex.tutor.utils.FMUtils;

public class PracticeTestFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    private View view;
    private static WebView webview;
    private static ProgressBar bar;
    private TextView tvQuestionAnswers, tvAudioTime;
    private ImageButton buttonPlayPause;
    private SeekBar seekBarProgress;
    private RelativeLayout rlListAudio;

    /**
     * Static, so every instance shares these values, and creating another test screen overwrites
     * them.
     */
    private static String type = "";
    private static String url = "";
    private static String name = "";
    private static String mediaUrl = "";
    private static String answersUrl = "";
    private final Handler handler = new Handler();
    /**
     * True while the questions are showing, so the next tap on tvQuestionAnswers loads the
     * answers.
     */
    private boolean showAnswers = true;


    public static PracticeTestFragment newInstance() {
        PracticeTestFragment fragment = new PracticeTestFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString(FMConstants.CATEGORY_TYPE);
            name = bundle.getString(FMConstants.TEST_NAME);
        }

        // Releases whatever the previous screen left in the shared player and creates a fresh one
        // before any playback here.
        getParent().mediaPlayer.release();
        getParent().createMediaPlayer();

        // All three addresses are BASE_URL, the practice-tests folder, the category and the test
        // name, and they differ only in the suffix string resources.
        mediaUrl = FMConstants.ServerCalls.BASE_URL + getResources().getString(R.string.practice_tests_1) + "/" + type +"/"+ name + getResources().getString(R.string.mp31);
        url = FMConstants.ServerCalls.BASE_URL + getResources().getString(R.string.practice_tests_1) + "/" + type +"/"+ name + getResources().getString(R.string.html1);
        answersUrl = FMConstants.ServerCalls.BASE_URL + getResources().getString(R.string.practice_tests_1) + "/" + type +"/"+ name + getResources().getString(R.string.answers1) + getResources().getString(R.string.html1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_practice_test, container, false);
            initializeViews(view);
        }
        // Runs every time the view is created, so even a reused view is reloaded with the
        // questions page.
        loadUrl(url);

        // type must be non-null here, and TestsAdapter always supplies CATEGORY_TYPE; only
        // listening tests show the audio controls.
        if (type.equals("listening")) {
            rlListAudio.setVisibility(View.VISIBLE);

        } else {
            rlListAudio.setVisibility(View.GONE);
        }

        return view;

    }

    private void initializeViews(View view) {

        webview = (WebView) view.findViewById(R.id.webView1);
        bar = (ProgressBar) view.findViewById(R.id.load);

        tvQuestionAnswers = (TextView) view.findViewById(R.id.tvQuestionAnswers);
        tvAudioTime = (TextView) view.findViewById(R.id.tvAudioTime);
        rlListAudio = (RelativeLayout) view.findViewById(R.id.rlListAudio);

        tvQuestionAnswers.setOnClickListener(this);

        buttonPlayPause = (ImageButton) view.findViewById(R.id.btnPlayPause);
        buttonPlayPause.setOnClickListener(this);

        seekBarProgress = (SeekBar) view.findViewById(R.id.sbAudio);
        // With a maximum of 99, the bar's progress is the whole percentage of the track already
        // played, as set in primarySeekBarProgressUpdater.
        seekBarProgress.setMax(99);
        seekBarProgress.setOnTouchListener(this);
    }


    public void loadUrl(String url) {

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        // Scale 1, together with overview mode and a wide viewport, opens the page zoomed out to
        // fit its width.
        webview.setInitialScale(1);
        // Both clients are replaced on every call, since this one method loads both the questions
        // page and the answers page.
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    bar.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                }
            }


        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webview.loadUrl("file:///android_asset/error_page.html");
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

        });
        webview.loadUrl(url);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With more than one fragment on the stack, Back pops to the previous one; otherwise it
        // finishes the parent activity.
        if (getParent().stackSize() > 1) {

            getParent().popFragments();

        } else {

            getParent().finish();
        }
    }


    private void primarySeekBarProgressUpdater() {
        try {
            // For example, 30000 ms into a 120000 ms track gives 0.25 * 100 = 25.
            seekBarProgress.setProgress((int) (((float) getParent().mediaPlayer.getCurrentPosition() / getParent().mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
            long currentDuration = getParent().mediaPlayer.getCurrentPosition();
            // Shows the time left rather than the time played: 120000 - 30000 = 90000 ms.
            tvAudioTime.setText("" + FMUtils.milliSecondsToTimer(getParent().mediaFileLengthInMilliseconds - currentDuration));

            // The method schedules itself again every 1000 ms, and an exception ends the chain.
            // The latest Runnable is kept in notification so onDestroy can cancel the pending
            // call.
            notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            handler.postDelayed(notification, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable notification;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlayPause:

                // Creates the player if the parent has none.
                if (getParent().mediaPlayer == null) {
                    getParent().createMediaPlayer();
                }
                try {
                    if (!getParent().mediaPlayer.isPlaying()) {
                        buttonPlayPause.setImageResource(R.drawable.button_pause);
                        getParent().startMediaPlayer(mediaUrl, name);
                        // The updater loop and the buffering and completion listeners are started
                        // only when playback starts.
                        primarySeekBarProgressUpdater();
                        getParent().mediaPlayer.setOnBufferingUpdateListener(this);
                        getParent().mediaPlayer.setOnCompletionListener(this);
                    } else {
                        getParent().stopMediaPlayer();
                        buttonPlayPause.setImageResource(R.drawable.button_play);
                    }
                } catch (Exception e) {
                    // If the player threw, playback is started again from the same address.
                    getParent().startMediaPlayer(mediaUrl, name);
                }
                break;

            case R.id.tvQuestionAnswers:
                // Switches between answers and questions, and sets the label to name the page the
                // next tap will show.
                if (showAnswers) {
                    tvQuestionAnswers.setText(getResources().getString(R.string.view_questions));
                    loadUrl(answersUrl);
                    showAnswers = false;
                } else {
                    tvQuestionAnswers.setText(getResources().getString(R.string.check_answers));
                    loadUrl(url);
                    showAnswers = true;
                }

                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.sbAudio) {
            // Seeking happens only while the audio plays. The listener runs before the SeekBar
            // handles the event, so getProgress still holds the previous position; returning false
            // lets the SeekBar then handle the touch.
            if (getParent().mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) view;
                // With integer math, a 120000 ms track at progress 25 gives 1200 * 25 = 30000 ms.
                // The division truncates first, so a 12345 ms track at 50 gives 123 * 50 = 6150.
                int playPositionInMillisecconds = (getParent().mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                long currentDuration = getParent().mediaPlayer.getCurrentPosition();
                tvAudioTime.setText("" + FMUtils.milliSecondsToTimer(getParent().mediaFileLengthInMilliseconds - currentDuration));
                getParent().mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getParent().releaseMediaPlayer();
        // Removes the pending updater so it stops once the fragment is gone.
        handler.removeCallbacks(notification);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        // i is the percentage buffered so far, shown as the bar's secondary progress.
        seekBarProgress.setSecondaryProgress(i);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        buttonPlayPause.setImageResource(R.drawable.button_play);
        // The finished player is released and replaced, so the next tap on play starts with a
        // fresh player.
        getParent().releaseMediaPlayer();
        getParent().createMediaPlayer();

    }
}
