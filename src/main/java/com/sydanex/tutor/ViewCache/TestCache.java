/*
 * Wraps a row view and hands out its test-name TextView, found by id on first request and then
 * reused.
 */
package com.sydanex.tutor.ViewCache;

import android.view.View;
import android.widget.TextView;

import com.sydanex.tutor.R;

public class TestCache {

    private View baseView;
    private TextView tvName;

    public View getBaseView() {
        return baseView;
    }

    /**
     * baseView must already contain R.id.tvTestName; otherwise getTvName returns null and repeats
     * the lookup on every call.
     */
    public TestCache(View baseView) {
        this.baseView = baseView;
    }
    public TextView getTvName() {
        if (tvName == null) {
            tvName = (TextView) baseView.findViewById(R.id.tvTestName);
        }
        return tvName;
    }

}
