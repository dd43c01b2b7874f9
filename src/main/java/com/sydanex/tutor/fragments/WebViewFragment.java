/*
 * Displays a web page in a WebView, in one of two ways: for this fragment, from its URL argument,
 * or, through the static loadUrl, for other fragments that use the same layout. loadUrl keeps the
 * page behind a progress bar until loading reaches 100, and swaps in a bundled error page when a
 * load fails. Back pops this page off MainActivity's current stack, or closes the activity when
 * this page is the stack's only entry.
 */
package com.sydanex.tutor.fragments;

import android.os.Bundle;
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

/**
 * Shows the page named by the FMConstants.URL_KEY argument, pushed over a section's menu.
 */
public class WebViewFragment extends BaseFragment {

    private View view;

    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_about, container, false);
            // Requires arguments that carry FMConstants.URL_KEY. Because the view is kept, the
            // page loads only once per instance.
            loadUrl(view, getArguments().getString(FMConstants.URL_KEY));
        }
        return view;
    }

    /**
     * Loads url into the layout's webView1 as AboutFragment does: the load bar hides when the
     * page is complete, and a failed load shows the error page.
     */
    static void loadUrl(View view, String url) {
        final WebView webview = (WebView) view.findViewById(R.id.webView1);
        final ProgressBar bar = (ProgressBar) view.findViewById(R.id.load);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Only progress 100 reveals the page; every earlier value leaves the bar showing
                // and the WebView unchanged.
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
        });
        webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // stackSize counts the current section's fragments. With more than one, popFragments
        // returns to the one below, for example the section menu under a format page.
        if (getParent().stackSize() > 1) {
            getParent().popFragments();
        } else {
            getParent().finish();
        }
    }
}
