/*
 * Gives each content fragment a typed handle to its MainActivity, plus a back handler that does
 * nothing unless overridden.
 */
package com.sydanex.tutor.fragments;

import android.support.v4.app.Fragment;

import com.sydanex.tutor.activities.MainActivity;
import com.sydanex.tutor.interfaces.OnBackPressedGeneric;

/**
 * Every screen of MainActivity's content_frame extends this.
 */
public class BaseFragment extends Fragment implements OnBackPressedGeneric {

    public MainActivity getParent() {
        // Precondition: the fragment is attached to a MainActivity. With any other activity the
        // cast throws ClassCastException, and before attachment getActivity returns null.
        return (MainActivity) getActivity();
    }

    /**
     * Subclasses that handle back themselves extend this.
     */
    @Override
    public void onBackPressed() {
    }
}
