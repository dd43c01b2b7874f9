/*
 * Shows the speaking section with two buttons. One pushes a WebViewFragment carrying a page "url"
 * onto the host's current menu stack, and the other starts VideoListDemoActivity as a separate
 * activity. The root view is inflated once and cached, so the listeners are attached once per
 * fragment instance.
 */
package com.sydanex.tutor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sydanex.tutor.R;
import com.sydanex.tutor.activities.VideoListDemoActivity;
import com.sydanex.tutor.utils.FMUtils;

public class SpeakingFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Cached root view, so returning to this screen reuses the built layout instead of inflating
     * again.
     */
    private View view;
    private Button btnTestFormat, btnPracticeTests;

    public static SpeakingFragment newInstance()
    {
        SpeakingFragment speakingFragment = new SpeakingFragment();
        return speakingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null)
        {
            // The inflated layout must define btnTestFormat and btnPracticeTests, or
            // initializeViews throws when it sets their listeners.
            view = inflater.inflate(R.layout.fragment_listening, container, false);
            initializeViews(view);
        }
        return view;
    }

    private void initializeViews(View view)
    {
        btnTestFormat = (Button) view.findViewById(R.id.btnTestFormat);
        btnPracticeTests = (Button) view.findViewById(R.id.btnPracticeTests);

        btnPracticeTests.setOnClickListener(this);
        btnTestFormat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnTestFormat:
            {
                Fragment fragment = WebViewFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://tutor-content.example/IELTSTutor/ielts_speaking.html");

                // The arguments are set before the push, so the URL is present when the web view
                // fragment starts.
                fragment.setArguments(bundle);
                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);
                break;
            }

            case R.id.btnPracticeTests:
            {
                // The host is passed as the Context for the Intent.
                Intent intent = new Intent(getParent(), VideoListDemoActivity.class);
                // Unlike the other buttons, this starts a new activity instead of pushing a
                // fragment, so the host's fragment stack is left unchanged.
                getParent().startActivity(intent);
                break;
            }
        }
    }
}
