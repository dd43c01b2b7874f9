/*
 * Shows the tips page by reusing the about layout and WebViewFragment.loadUrl, which wires up the
 * progress bar and the error page.
 */
package com.sydanex.tutor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydanex.tutor.R;
import com.sydanex.tutor.constants.FMConstants;

/**
 * The drawer's Tips page.
 */
public class TipsFragment extends BaseFragment {

    private View view;

    public static TipsFragment newInstance() {
        return new TipsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loading only on the first inflation means the WebView keeps its page when the fragment
        // comes back from the back stack, instead of reloading.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_about, container, false);
            WebViewFragment.loadUrl(view, FMConstants.TIPS_URL);
        }
        return view;
    }
}
