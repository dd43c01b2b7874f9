/*
 * Shows the About page in a WebView and turns links in it into app navigation. onCreateView
 * inflates the layout only the first time. initializeViews then stores the views and the page
 * address and calls loadUrl, which sets up caching, wires the progress and error callbacks and
 * starts loading. Tapped links never load in the WebView: one opens outside the app, four switch
 * the parent to another section tab with a fresh fragment, and all others are ignored.
 */
package com.sydanex.tutor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sydanex.tutor.R;
import com.sydanex.tutor.constants.FMConstants;
import com.sydanex.tutor.utils.FMUtils;

public class AboutFragment extends BaseFragment {


    private View view;
    /**
     * Static, so all instances share these fields; the WebView callbacks use them instead of their
     * own arguments.
     */
    private static WebView webview;
    private static ProgressBar bar;
    private static String url;


    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept, so coming back to this fragment reuses it without loading the
        // page again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_about, container, false);
            initializeViews(view);
        }
        return view;

    }


    private void initializeViews(View view) {

        webview = (WebView) view.findViewById(R.id.webView1);
        bar = (ProgressBar) view.findViewById(R.id.load);
        url = FMConstants.ABOUT_IELTS_URL;
        loadUrl();
    }


    public void loadUrl() {

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Uses a cached copy whenever one exists, even an old one, and goes to the network only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 1024 * 8192 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 8192);
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The spinner stays until the page reports 100 percent; then it is hidden and the
                // WebView is shown.
                if (progress == 100) {
                    bar.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the error page bundled in the app assets.
                webview.loadUrl("file:///android_asset/error_page.html");
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            // Links in the page switch to the matching app section instead of loading
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Fragment fragment;
                // Only this address leaves the app; it goes to whatever activity handles
                // ACTION_VIEW.
                if (url.equals("https://www.ielts.org/book-a-test/how-do-i-register")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else if (url.equals("http://www.listening.com")) {

                    // The stack of the menu being left is cleared before currentMenu is
                    // reassigned; swapping these two steps would empty the new section's stack
                    // instead. Every branch follows the same order: clear the stack, switch the
                    // tab, set currentMenu, push the section's fragment.
                    getParent().stacks.get(getParent().currentMenu).clear();

                    getParent().tabListening();
                    getParent().currentMenu = FMUtils.NavigationMenu.LISTENING.toString();

                    fragment = ListeningFragment.newInstance();
                    getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_RIGHT);

                } else if (url.equals("http://www.reading.com")) {
                    getParent().stacks.get(getParent().currentMenu).clear();

                    getParent().tabReading();
                    getParent().currentMenu = FMUtils.NavigationMenu.READING.toString();

                    fragment = ReadingFragment.newInstance();
                    getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_RIGHT);
                } else if (url.equals("http://www.writing.com")) {

                    getParent().stacks.get(getParent().currentMenu).clear();

                    getParent().tabWriting();
                    getParent().currentMenu = FMUtils.NavigationMenu.WRITING.toString();

                    fragment = WritingFragment.newInstance();
                    getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_RIGHT);
                } else if (url.equals("http://www.speaking.com")) {

                    getParent().stacks.get(getParent().currentMenu).clear();

                    getParent().tabSpeaking();
                    getParent().currentMenu = FMUtils.NavigationMenu.SPEAKING.toString();

                    fragment = SpeakingFragment.newInstance();
                    getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_RIGHT);
                }

                // Returning true for every address, matched or not, stops the WebView from
                // following any link itself.
                return true;
            }
        });
        webview.loadUrl(url);

    }

}
