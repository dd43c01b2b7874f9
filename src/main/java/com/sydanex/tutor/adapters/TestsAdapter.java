/*
 * Binds TestBO items to list rows and turns a tap on a row into navigation to a practice test.
 * getView inflates a new row or recycles an old one, keeps the row's child views in a TestCache
 * stored as its tag, and passes the current item to updateViews. updateViews writes the test name
 * and sets a click listener. The listener packs the test's type and name into a Bundle and pushes
 * a PracticeTestFragment onto the parent's stack for the current menu.
 */
package com.sydanex.tutor.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sydanex.tutor.R;
import com.sydanex.tutor.ViewCache.TestCache;
import com.sydanex.tutor.bo.TestBO;
import com.sydanex.tutor.constants.FMConstants;
import com.sydanex.tutor.fragments.PracticeTestFragment;
import com.sydanex.tutor.fragments.TestsListFragment;
import com.sydanex.tutor.utils.FMUtils;

import java.util.ArrayList;

public class TestsAdapter extends ArrayAdapter<TestBO> {

    private Context context;
    private ArrayList<TestBO> testsList;
    private Fragment fragment;
    private Bundle bundle;
    /**
     * List fragment whose parent owns the fragment stacks that row taps push onto.
     */
    private TestsListFragment testFragment;

    public TestsAdapter(Context context, ArrayList<TestBO> testsList, int resourceId, TestsListFragment testsListFragment) {
        super(context, resourceId, testsList);
        this.context = context;
        this.testsList = testsList;
        this.testFragment = testsListFragment;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        TestCache viewCache;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null view means a new row, so it is inflated once and its TestCache attached; a
        // recycled row takes the cache from its tag and skips the view lookups.
        if (v == null) {
            v = inflater.inflate(R.layout.item_test_list, parent, false);
            viewCache = new TestCache(v);
            v.setTag(viewCache);
        } else {
            viewCache = (TestCache) v.getTag();
        }

        TestBO testBO = testsList.get(position);
        // A null entry leaves a recycled row showing whatever it held before.
        if (testBO != null) {
            updateViews(viewCache, testBO, position);
        }
        return v;
    }

    private void updateViews(TestCache viewCache, final TestBO testBO, int position) {

        try {
            // Joining with "" turns a null name into the text "null" instead of passing null.
            viewCache.getTvName().setText(testBO.getName() + "");

            // The listener is set again on every bind, so a recycled row always opens the test it
            // now shows.
            viewCache.getTvName().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment = PracticeTestFragment.newInstance();
                    bundle = new Bundle();
                    bundle.putString(FMConstants.CATEGORY_TYPE, testBO.getType());
                    bundle.putString(FMConstants.TEST_NAME, testBO.getName());
                    fragment.setArguments(bundle);
                    testFragment.getParent().pushFragments(testFragment.getParent().currentMenu, fragment, true, FMUtils.FragmentAnimation.SLIDE_UP);
                }
            });
        } catch (Exception e) {
        }
    }
}
