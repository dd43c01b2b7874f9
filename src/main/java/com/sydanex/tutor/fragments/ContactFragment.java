/*
 * Inflates a static contact layout and has no logic of its own. newInstance just returns a new
 * fragment, and back presses fall to BaseFragment's empty handler.
 */
package com.sydanex.tutor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydanex.tutor.R;

/**
 * Shows how to reach the maker.
 */
public class ContactFragment extends BaseFragment {

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
}
