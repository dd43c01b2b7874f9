/*
 * Presents four writing-section buttons. Each tap builds a fragment with one string argument and
 * pushes it, with a slide-up animation, onto the stack named by the host's currentMenu.
 * Test-format buttons open a WebViewFragment with a "url" argument. Practice-test buttons open a
 * TestsListFragment whose "category_type" selects the writing tests it requests. The layout is
 * inflated and wired once, then cached for later onCreateView calls.
 */
package com.sydanex.tutor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sydanex.tutor.R;
import com.sydanex.tutor.utils.FMUtils;

public class WritingFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Cached root view, so the four listeners are attached only once, however often the fragment's
     * view is requested.
     */
    private View view;
    private Button btnAcademicTestFormat,btnAcademicPracticeTests,
            btnGeneralTestFormat,btnGeneralPracticeTests;

    public static WritingFragment newInstance()
    {
        WritingFragment writingFragment = new WritingFragment();
        return writingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_writing, container, false);
            initializeViews(view);
        }
        return view;
    }

    private void initializeViews(View view)
    {
        // The layout must define all four ids; a null lookup would make the listener setup below
        // throw.
        btnAcademicPracticeTests = (Button) view.findViewById(R.id.btnAcademicPracticeTests);
        btnAcademicTestFormat = (Button) view.findViewById(R.id.btnAcademicTestFormat);
        btnGeneralPracticeTests = (Button) view.findViewById(R.id.btnGeneralPracticeTests);
        btnGeneralTestFormat = (Button) view.findViewById(R.id.btnGeneralTestFormat);

        btnAcademicTestFormat.setOnClickListener(this);
        btnAcademicPracticeTests.setOnClickListener(this);
        btnGeneralTestFormat.setOnClickListener(this);
        btnGeneralPracticeTests.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Ids with no matching case fall through the switch without doing anything.
        switch (v.getId())
        {
            case R.id.btnAcademicTestFormat:
            {
                Fragment fragment = WebViewFragment.newInstance();
                Bundle bundle = new Bundle();
                // setArguments sits on the same line as the put, so the argument is still attached
                // before the push.
                bundle.putString("url", "http://tutor-content.example/IELTSTutor/ielts_academic_writing.html");                fragment.setArguments(bundle);
                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);
                break;
            }

            case R.id.btnGeneralTestFormat:
            {
                Fragment fragment = WebViewFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://tutor-content.example/IELTSTutor/ielts_general_writing.html");

                fragment.setArguments(bundle);
                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);
                break;
            }

            case R.id.btnAcademicPracticeTests:
            {
                Fragment fragment = TestsListFragment.newInstance();
                Bundle bundle = new Bundle();
                // "academic_writing" becomes TestsListFragment's type and is sent through
                // TestsBL.getTests to pick the academic writing tests.
                bundle.putString("category_type", "academic_writing");
                fragment.setArguments(bundle);

                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);
                break;
            }

            case R.id.btnGeneralPracticeTests:
            {
                Fragment fragment = TestsListFragment.newInstance();
                Bundle bundle = new Bundle();
                // "general_writing" follows the same path, selecting the general writing tests.
                bundle.putString("category_type", "general_writing");
                fragment.setArguments(bundle);

                // Each push adds a new entry, so repeated taps stack several list screens that
                // Back removes one at a time through the host's popFragments.
                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);
                break;
            }
        }
    }
}
