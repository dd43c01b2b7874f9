/*
 * Presents four reading-section buttons and, on a tap, pushes a new screen onto the host's current
 * menu stack with a slide-up animation. onCreateView inflates the layout once and wires every
 * button to this fragment's onClick, which picks the target by view id. Test-format buttons open a
 * WebViewFragment carrying a "url" argument. Practice-test buttons open a TestsListFragment
 * carrying a "category_type" argument, which that fragment reads when it builds its views.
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

public class ReadingFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Cached root view, kept across onCreateView calls so the layout is inflated and the listeners
     * are attached only once per fragment instance.
     */
    private View view;
    private Button btnAcademicTestFormat,btnAcademicPracticeTests,
            btnGeneralTestFormat,btnGeneralPracticeTests;

    public static ReadingFragment newInstance()
    {
        ReadingFragment readingFragment = new ReadingFragment();
        return readingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_reading, container, false);
            initializeViews(view);
        }
        return view;
    }

    /**
     * The buttons are looked up in the given root, so the layout must define all four ids; a
     * missing one makes findViewById return null and the matching setOnClickListener call throw.
     */
    private void initializeViews(View view)
    {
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
        // All four buttons share this listener, so the view id alone decides which screen opens;
        // an id with no case does nothing.
        switch (v.getId())
        {
            case R.id.btnAcademicTestFormat:
            {
                Fragment fragment = WebViewFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://tutor-content.example/IELTSTutor/ielts_academic_reading.html");
                // The arguments are attached before the push, so they are already on the fragment
                // when its views are built.
                fragment.setArguments(bundle);
                // The new screen goes onto the stack named by the host's currentMenu, so it stacks
                // on whichever menu is showing rather than on a fixed one.
                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);
                break;
            }

            case R.id.btnGeneralTestFormat:
            {
                Fragment fragment = WebViewFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://tutor-content.example/IELTSTutor/ielts_general_reading.html");
                fragment.setArguments(bundle);

                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);
                break;
            }

            case R.id.btnAcademicPracticeTests:
            {
                Fragment fragment = TestsListFragment.newInstance();
                Bundle bundle = new Bundle();
                // "academic_reading" becomes TestsListFragment's type, which it passes to
                // TestsBL.getTests to choose which tests are loaded.
                bundle.putString("category_type", "academic_reading");
                fragment.setArguments(bundle);

                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);
                break;
            }

            case R.id.btnGeneralPracticeTests:
            {
                Fragment fragment = TestsListFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("category_type", "general_reading");
                fragment.setArguments(bundle);

                getParent().pushFragments(getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);
                break;
            }
        }
    }
}
