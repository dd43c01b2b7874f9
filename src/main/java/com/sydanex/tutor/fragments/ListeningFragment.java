/*
 * Screen for the Listening section, with two buttons. Each button pushes a new fragment onto the
 * parent's stack for the current menu with a slide-up animation. The test-format button opens
 * WebViewFragment with the listening page address under URL_KEY. The practice-tests button opens
 * TestsListFragment with CATEGORY_TYPE set to LISTENING.
 */
package com.sydanex.tutor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sydanex.tutor.R;
import com.sydanex.tutor.constants.FMConstants;
import com.sydanex.tutor.utils.FMUtils;

public class ListeningFragment extends BaseFragment implements View.OnClickListener {


    private View view;
    private Button btnTestFormat, btnPracticeTests;

    public static ListeningFragment newInstance() {
        ListeningFragment fragment = new ListeningFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept, so coming back to this fragment reuses the same buttons and
        // listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_listening, container, false);
            initializeViews(view);
        }
        return view;
    }

    private void initializeViews(View view) {

        btnTestFormat = (Button) view.findViewById(R.id.btnTestFormat);
        btnPracticeTests = (Button) view.findViewById(R.id.btnPracticeTests);

        // The fragment handles both clicks itself and tells them apart by view id in onClick.
        btnPracticeTests.setOnClickListener(this);
        btnTestFormat.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        Fragment fragment;
        switch (view.getId()) {
            case R.id.btnTestFormat:

                fragment = WebViewFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString(FMConstants.URL_KEY, FMConstants.LISTENING_IELTS_URL);
                fragment.setArguments(bundle);
                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);

                break;

            case R.id.btnPracticeTests:

                fragment = TestsListFragment.newInstance();
                Bundle bundles = new Bundle();
                // The category value is the one PracticeTestFragment later checks to decide
                // whether to show the audio controls.
                bundles.putString(FMConstants.CATEGORY_TYPE, FMConstants.LISTENING);
                fragment.setArguments(bundles);
                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);

                break;
        }
    }
}
