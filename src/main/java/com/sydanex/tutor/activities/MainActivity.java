/*
 * Runs the app's single screen, where a drawer menu and four bottom tabs each swap a fragment into
 * the content frame. Every FMUtils.NavigationMenu value owns its own fragment stack, and
 * currentMenu picks the live one; pushFragments and popFragments keep that stack and the shown
 * fragment in step, and onBackPressed consults its top. onCreate must build the stacks in
 * initializeViews before initializeDrawer sets currentMenu to the about entry, because the click
 * handlers clear the current stack before switching. Listening audio goes through
 * startMediaPlayer, a background download into external storage, then playAudio on the shared
 * MediaPlayer, with a static progress dialog shown meanwhile.
 */
package com.sydanex.tutor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sydanex.tutor.R;
import com.sydanex.tutor.bl.LoginBL;
import com.sydanex.tutor.fragments.AboutFragment;
import com.sydanex.tutor.fragments.ContactFragment;
import com.sydanex.tutor.fragments.FeedbackFragment;
import com.sydanex.tutor.fragments.ListeningFragment;
import com.sydanex.tutor.fragments.PracticeTestFragment;
import com.sydanex.tutor.fragments.ReadingFragment;
import com.sydanex.tutor.fragments.SpeakingFragment;
import com.sydanex.tutor.fragments.TestsListFragment;
import com.sydanex.tutor.fragments.TipsFragment;
import com.sydanex.tutor.fragments.WebViewFragment;
import com.sydanex.tutor.fragments.WritingFragment;
import com.sydanex.tutor.interfaces.VolleyResponse;
import com.sydanex.tutor.managers.FMPrefManager;
import com.sydanex.tutor.utils.FMUtils;
import com.sydanex.tutor.utils.MyProgressDialog;
import com.sydanex.tutor.utils.PopUpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Stack;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private Menu menu;
    /**
     * Keyed by each FMUtils.NavigationMenu value's toString(); the top of a stack is the fragment
     * last pushed for that section, and back handling and popFragments read only the stack named
     * by currentMenu.
     */
    public HashMap<String, Stack<Fragment>> stacks; //Hash Map for Fragment Stacks
    private String userId;
    private boolean isLogin;
    /**
     * Key into stacks for the section on screen; it is null until initializeDrawer sets it, and
     * onClick and onNavigationItemSelected clear its stack before reassigning it, so neither may
     * run earlier.
     */
    public String currentMenu;
    InterstitialAd mInterstitialAd;
    /**
     * Static so showLoading and hideLoading can be called without an activity reference; each
     * initializeViews call replaces it with a dialog bound to the newest activity.
     */
    private static MyProgressDialog progressDialog;
    private TextView tvUserName;
    private LinearLayout llWriting, llReading, llListening, llSpeaking;
    private ImageView ivWriting, ivReading, ivListening, ivSpeaking;
    /**
     * Public so other classes can read or drive playback; releaseMediaPlayer and createMediaPlayer
     * swap its state and instance.
     */
    public MediaPlayer mediaPlayer;
    public int mediaFileLengthInMilliseconds; // this value contains the song duration in millisecond
    /**
     * Shared between the download task's steps: doInBackground points it at the target .mp3 and
     * onPostExecute checks whether that file exists.
     */
    private File mediaFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ads SDK is initialized before initializeViews requests the banner and the
        // interstitial.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Runs before the drawer setup below because it creates stacks, which initializeDrawer
        // pushes into.
        initializeViews();

        // Each state row maps to the color at the same index; since all four colors given below
        // are black, drawer item text stays black whether disabled, enabled, unchecked or pressed.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemTextColor(new ColorStateList(states, new int[]{Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK}));
        menu = navigationView.getMenu();
        View viewHeader = navigationView.getHeaderView(0);
        tvUserName = (TextView) viewHeader.findViewById(R.id.tv_user_name);
        userId = "" + FMPrefManager.getInstance(MainActivity.this).getSharedPreferenceString("user_id");
        isLogin = FMPrefManager.getInstance(MainActivity.this).getSharedPreferenceBoolean("is_logged_in");
        // The "" + prefix makes the result a String whatever the getter returns; a null would
        // become the text "null".
        String userName = ""+FMPrefManager.getInstance(this).getSharedPreferenceString("user_name");
        tvUserName.setText(userName);
        // Needs menu and navigationView assigned above, and picks the first fragment and the first
        // value of currentMenu.
        initializeDrawer();
        // The answer is kept for initializeViews, which compares it at the next start.
        LoginBL.getAppVersion(this, new VolleyResponse() {
            @Override
            public void onResponse(String version) {
                FMPrefManager.getInstance(MainActivity.this).setSharedPreference(FMPrefManager.SharedPreferencesNames.APP_VERSION, version);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void initializeViews() {
        progressDialog = new MyProgressDialog(this);
        progressDialog.setMessage("Loading\nPlease Wait...");
        llWriting = (LinearLayout) findViewById(R.id.ll_writing);
        llReading = (LinearLayout) findViewById(R.id.ll_reading);
        llListening = (LinearLayout) findViewById(R.id.ll_listening);
        llSpeaking = (LinearLayout) findViewById(R.id.ll_speaking);

        ivListening = (ImageView) findViewById(R.id.iv_listening);
        ivReading = (ImageView) findViewById(R.id.iv_reading);
        ivWriting = (ImageView) findViewById(R.id.iv_writing);
        ivSpeaking = (ImageView) findViewById(R.id.iv_speaking);

        // One empty stack per NavigationMenu value; a key not created here would make stacks.get
        // return null.
        stacks = new HashMap<>();
        for (FMUtils.NavigationMenu menu : FMUtils.NavigationMenu.values()) {
            stacks.put(menu.toString(), new Stack<>());
        }

        llListening.setOnClickListener(this);
        llReading.setOnClickListener(this);
        llWriting.setOnClickListener(this);
        llSpeaking.setOnClickListener(this);

        mediaPlayer = new MediaPlayer();

        String version = FMPrefManager.getInstance(MainActivity.this).getSharedPreferenceString("app_version");
        // An empty stored version means no answer has been saved yet, so no prompt appears; any
        // other value differs from "1.0.3" by plain string comparison, so "1.0.4" and "1.0.2" both
        // show the update alert.
        if(!version.equals("")){
            if(!version.equals("1.0.3")){
                PopUpUtils.ShowAlertBoxUpdate(MainActivity.this, getResources().getString(R.string.app_update), getResources().getString(R.string.update_message));
            }
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested now so it has time to load before the exit dialog's Yes
        // button checks isLoaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first; only with it closed does back reach the
        // current section's fragment stack.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Fragment frag;
            try {
                // lastElement throws NoSuchElementException on an empty stack, which ends the
                // method with no action.
                frag = stacks.get(currentMenu).lastElement();
            } catch (NoSuchElementException e) {
                return;
            }

            // These fragment types handle back themselves; any other fragment on top leads to the
            // exit confirmation dialog.
            if (frag instanceof WebViewFragment) {
                ((WebViewFragment) frag).onBackPressed();
            } else if (frag instanceof TestsListFragment) {
                ((TestsListFragment) frag).onBackPressed();
            } else if (frag instanceof PracticeTestFragment) {
                ((PracticeTestFragment) frag).onBackPressed();
            } else if (frag instanceof PracticeTestFragment) {
                ((PracticeTestFragment) frag).onBackPressed();
            } else {

                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setTitle(getResources().getString(R.string.exit_app_title));
                alertDialog.setMessage(getResources().getString(R.string.exit_app_message));
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no_caps),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes_caps),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The ad is shown only if it finished loading; finish runs either
                                // way, so the activity closes with or without the ad.
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                }
                                finish();
                            }
                        });
                alertDialog.show();
            }

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer choices are not bottom tabs, so every tab icon is reset to its inactive drawable
        // first.
        tabAllNormal();
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // About is the default, so ids that set no fragment of their own (sign-in/profile, online
        // tests, group chat, leaderboard, sign-out) show the about page under whatever currentMenu
        // becomes.
        Fragment fragment = AboutFragment.newInstance();
        // The outgoing section's stack is emptied before switching, so coming back to it later
        // starts from a fresh fragment rather than its old history.
        stacks.get(currentMenu).clear();
        // initializeDrawer removes this item and the online tests, group chat, leaderboard and
        // sign-out items, so of the ids tested here only about, tips, feedback and contact us come
        // from the drawer as built.
        if (id == R.id.nav_signin_profile) {
            if (isLogin) {
                currentMenu = FMUtils.NavigationMenu.SIGNIN.toString();
            } else {
                currentMenu = FMUtils.NavigationMenu.PROFILE.toString();
            }

        } else if (id == R.id.nav_about) {
            currentMenu = FMUtils.NavigationMenu.ABOUT.toString();
            fragment = AboutFragment.newInstance();
        } else if (id == R.id.nav_online_tests) {
            currentMenu = FMUtils.NavigationMenu.ONLINE_TESTS.toString();
        } else if (id == R.id.nav_tips) {
            currentMenu = FMUtils.NavigationMenu.TIPS.toString();
            fragment = TipsFragment.newInstance();
        } else if (id == R.id.nav_group_chat) {
            currentMenu = FMUtils.NavigationMenu.GROUP_CHAT.toString();
        } else if (id == R.id.nav_leaderboard) {
            currentMenu = FMUtils.NavigationMenu.LEADERBOARD.toString();
        } else if (id == R.id.nav_feedback) {
            currentMenu = FMUtils.NavigationMenu.FEEDBACK.toString();
            fragment = FeedbackFragment.newInstance();
        } else if (id == R.id.nav_contactus) {
            currentMenu = FMUtils.NavigationMenu.CONTACT_US.toString();
            fragment = ContactFragment.newInstance();
        } else if (id == R.id.nav_signout) {
            // Clears every stored preference; currentMenu is left as it was, so the about page is
            // pushed onto the current section's stack.
            FMPrefManager.getInstance(this).clearAllPreferences();
        }
        // true records the new fragment on the chosen stack, so back handling finds it on top.
        pushFragments(currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_RIGHT);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Records fragment on tag's stack when shouldAdd is true, then replaces the content frame with
     * it; passing false shows a fragment without adding a stack entry. tag must name an existing
     * stack, since a missing key makes stacks.get return null.
     */
    public void pushFragments(String tag, Fragment fragment, boolean shouldAdd, FMUtils.FragmentAnimation animation) {
        if (shouldAdd)
            stacks.get(tag).push(fragment);
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // Each animation sets the enter and exit pair for both the push and its pop; an
            // animation other than these three leaves the transaction's default transitions.
            if (animation == FMUtils.FragmentAnimation.SLIDE_LEFT) {
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (animation == FMUtils.FragmentAnimation.SLIDE_RIGHT) {
                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
            } else if (animation == FMUtils.FragmentAnimation.SLIDE_UP) {
                ft.setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out, R.anim.push_up_in, R.anim.push_up_out);
            }
            // Errors from building or committing the transaction are ignored; the stack entry
            // pushed above stays either way.
            ft.replace(R.id.content_frame, fragment).commit();
        } catch (Exception ignored) {

        }

    }

    /**
     * Needs at least two entries on the current stack, since it reads the one beneath the top
     * before popping: with [A, B, C], size 3 gives elementAt(1) = B, pop removes C, and B is
     * shown.
     */
    public void popFragments() {
        //   Pop the current fragment from the current stack
        //   and show the 2nd last fragment on the stack.
        Fragment fragment = stacks.get(currentMenu).elementAt(stacks.get(currentMenu).size() - 2);
        stacks.get(currentMenu).pop();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        // The fragment now in the frame is removed in the same transaction before the replace,
        // under the slide-right animation set above.
        Fragment oldFrag = manager.findFragmentById(R.id.content_frame);
        if (oldFrag != null) {
            ft.remove(oldFrag);
        }
        ft.replace(R.id.content_frame, fragment);

        ft.commit();
    }

    public int stackSize() {
        // Returns 0 when currentMenu has no stack, including while currentMenu is still null,
        // since HashMap.get(null) finds no entry in this map.
        return stacks.get(currentMenu) != null ? stacks.get(currentMenu).size() : 0;
    }

    @Override
    public void onClick(View v) {
        // ListeningFragment is only the fallback for an id not listed below; each tab case creates
        // its own fragment.
        Fragment fragment = ListeningFragment.newInstance();
        // As in onNavigationItemSelected, the section being left loses its history before the tab
        // switch.
        stacks.get(currentMenu).clear();
        switch (v.getId()) {
            case R.id.ll_listening:
                // Each case highlights its tab icon, switches currentMenu to that section and
                // builds a new fragment instance, so tapping the active tab again restarts that
                // section.
                tabListening();
                currentMenu = FMUtils.NavigationMenu.LISTENING.toString();
                fragment = ListeningFragment.newInstance();
                break;
            case R.id.ll_reading:
                tabReading();
                currentMenu = FMUtils.NavigationMenu.READING.toString();
                fragment = ReadingFragment.newInstance();
                break;
            case R.id.ll_writing:
                tabWriting();
                currentMenu = FMUtils.NavigationMenu.WRITING.toString();
                fragment = WritingFragment.newInstance();
                break;
            case R.id.ll_speaking:
                tabSpeaking();
                currentMenu = FMUtils.NavigationMenu.SPEAKING.toString();
                fragment = SpeakingFragment.newInstance();
                break;

        }
        pushFragments(currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_RIGHT);
    }

    /**
     * Shows the shared dialog only if it exists and is not already visible, so repeated calls
     * leave one dialog on screen.
     */
    public static void showLoading() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * No isShowing check is made here; dismiss is called whenever a dialog exists.
     */
    public static void hideLoading() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment now in the content frame, so the fragment on screen
        // receives it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each tab method sets one icon to its _active drawable and the other three to their normal
     * drawables; tabAllNormal sets all four to normal.
     */
    public void tabListening() {

        ivListening.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_listening_active));
        ivReading.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_reading));
        ivWriting.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_writing));
        ivSpeaking.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_speaking));
    }

    public void tabReading() {

        ivListening.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_listening));
        ivReading.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_reading_active));
        ivWriting.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_writing));
        ivSpeaking.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_speaking));
    }

    public void tabWriting() {

        ivListening.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_listening));
        ivReading.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_reading));
        ivWriting.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_writing_active));
        ivSpeaking.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_speaking));
    }

    public void tabSpeaking() {
        ivListening.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_listening));
        ivReading.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_reading));
        ivWriting.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_writing));
        ivSpeaking.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_speaking_active));
    }

    public void tabAllNormal() {
        ivListening.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_listening));
        ivReading.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_reading));
        ivWriting.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_writing));
        ivSpeaking.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_speaking));
    }

    /**
     * Hides the drawer entries that are not offered, then opens the about page as the starting
     * section; this gives currentMenu its first value.
     */
    private void initializeDrawer() {
        menu.removeItem(R.id.nav_signin_profile);
        menu.removeItem(R.id.nav_online_tests);
        menu.removeItem(R.id.nav_group_chat);
        menu.removeItem(R.id.nav_leaderboard);
        menu.removeItem(R.id.nav_signout);
        Fragment fragment = AboutFragment.newInstance();
        currentMenu = FMUtils.NavigationMenu.ABOUT.toString();
        // The listener is attached only after the items are removed, and pushFragments below needs
        // the ABOUT stack created in initializeViews.
        navigationView.setNavigationItemSelectedListener(this);
        pushFragments(currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_RIGHT);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Starts the current player, then downloads or reuses name.mp3 in the background; playback of
     * that file begins in playAudio once it is on disk.
     */
    public void startMediaPlayer(String url, String name) {
        mediaPlayer.start();
        new DownloadFileFromURL(name).execute(url);
    }
    /**
     * Pausing keeps the player's prepared state, so a later start resumes from the same position.
     */
    public void stopMediaPlayer() {
        mediaPlayer.pause();
    }
    /**
     * A released MediaPlayer cannot be reused, so createMediaPlayer must run before the next
     * startMediaPlayer or playAudio.
     */
    public void releaseMediaPlayer() {
        mediaPlayer.release();
    }
    public void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * onPreExecute shows the shared loading dialog on the UI thread, doInBackground builds
     * <external storage>/<app name>/Practice_Tests/listening and fetches name.mp3 there unless it
     * already exists, and onPostExecute hides the dialog and then plays the file or reports a
     * network error.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Rewritten three times in doInBackground; afterwards it holds the listening directory
         * path, which onPostExecute reuses to build the file path.
         */
        String RootDir = "";
        String name = "";

        DownloadFileFromURL(String name) {
            this.name = name;
        }

        /**
         * Before starting background thread
         * Show the loading dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                String directoryName = getResources().getString(R.string.app_name);
                String practiceTest = "Practice_Tests";
                String listening = "listening";
                // Directories are made one level at a time because File.mkdir creates only the
                // last path element: the app folder first, then Practice_Tests, then listening.
                RootDir = Environment.getExternalStorageDirectory()
                        + File.separator + directoryName; //Creating the app dir
                File RootFile = new File(RootDir);
                if (!RootFile.isDirectory()) {
                    RootFile.mkdir();
                }

                RootDir = Environment.getExternalStorageDirectory()
                        + File.separator + directoryName + File.separator + practiceTest; //Creating the practice tests dir
                RootFile = new File(RootDir);
                if (!RootFile.isDirectory()) {
                    RootFile.mkdir();
                }
                RootDir = Environment.getExternalStorageDirectory()
                        + File.separator + directoryName + File.separator + practiceTest + File.separator + listening; //Creating the listening dir
                RootFile = new File(RootDir);
                if (!RootFile.isDirectory()) {
                    RootFile.mkdir();
                }


//                Check if the audio file was already downloaded
                mediaFile = new File(RootFile, name + ".mp3");
                // Returning "" here skips the download entirely.
                if (mediaFile.exists()) {
                    playAudio(RootDir+File.separator+name+".mp3");
                    return "";
                }

                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // 3 * 60000 ms = 180000 ms, so three minutes are allowed to connect and three more
                // for each read.
                connection.setConnectTimeout(3 * 60000);
                connection.setReadTimeout(3 * 60000);
                connection.connect();

// download the file
                InputStream input = new BufferedInputStream(connection.getInputStream());
                mediaFile.createNewFile();

                OutputStream output = new FileOutputStream(mediaFile);

                // Copies in 2048-byte chunks; count is how many bytes the last read filled, so
                // only that many are written, and read returns -1 at end of stream.
                byte data[] = new byte[2048];

                int count;
                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Registers the saved file through FMUtils with the "type_audio" type once it is
                // fully written and closed.
                FMUtils.addImageToGallery(mediaFile.getAbsolutePath(), MainActivity.this, "type_audio", "");

            } catch (Exception e) {
                // Failures are printed and a partly written file is removed, so a later request
                // downloads it anew. The task still returns null, so onPostExecute runs and the
                // dialog is hidden.
                e.printStackTrace();
                mediaFile.delete();
            }

            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         * *
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            hideLoading();
            // "" means doInBackground already played the cached copy. After a download this plays
            // from the same path doInBackground built; a failed download left no file to play.
            if (file_url == null && mediaFile.exists()) {
                playAudio(RootDir+File.separator+name+".mp3");
            } else if (file_url == null) {
                PopUpUtils.ShowToast(MainActivity.this, getResources().getString(R.string.network_request_error));
            }
        }


    }
    /**
     * Sets the local path as the data source, prepares synchronously and starts; the duration is
     * read after prepare, once it is known, and kept in mediaFileLengthInMilliseconds. Any
     * exception is printed and the method returns without playing.
     */
    private void playAudio(String url) {
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
