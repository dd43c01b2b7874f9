/*
 * Loads the practice tests for one category and shows them in a ListView with pull-to-refresh.
 * initializeViews reads the category from the "category_type" argument and starts the first
 * request. TestsBL.getTests calls back with a raw response, which parseTests turns into a
 * TestsList and binds through a new TestsAdapter. The refresh listener is attached only after the
 * first successful parse; later refreshes go back through getTests with isRefresh true, so
 * parseTests just stops the spinner. Back pops this screen from the host stack, or finishes the
 * host when this is its only entry.
 */
package com.sydanex.tutor.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydanex.tutor.R;
import com.sydanex.tutor.adapters.TestsAdapter;
import com.sydanex.tutor.bl.TestsBL;
import com.sydanex.tutor.bo.TestsList;
import com.sydanex.tutor.interfaces.VolleyResponse;
import com.sydanex.tutor.translator.JsonParser;

public class TestsListFragment extends BaseFragment
{
    private View view;
    private TextView tvEmpty;
    private ListView lvTests;
    private TestsAdapter testsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays empty when there are no arguments, and becomes null if the bundle lacks
     * "category_type", because Bundle.getString returns null for a missing key.
     */
    private String type = "";

    public static TestsListFragment newInstance()
    {
        TestsListFragment testsListFragment = new TestsListFragment();
        return testsListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_tests, container, false);
            initializeViews(view);
        }
        return view;
    }

    private void initializeViews(View view)
    {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        lvTests = (ListView) view.findViewById(R.id.lv_tests);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);

        Bundle bundle = getArguments();
        if(bundle != null)
        {
            type = bundle.getString("category_type");
        }

        getTests(false, type);
    }

    /**
     * isRefresh and type are final so the anonymous callback can capture them; isRefresh tells
     * parseTests whether this is the first load or a pull-to-refresh.
     */
    private void getTests(final boolean isRefresh, final String type)
    {
        TestsBL.getTests(getParent(), type, new VolleyResponse()
        {
            @Override
            public void onResponse(String response)
            {
                parseTests(response, isRefresh, type);
            }

            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Any request failure shows the empty message and stops a refresh spinner. The list
                // keeps whatever adapter it already had.
                tvEmpty.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void parseTests(String response, boolean isRefresh, String type)
    {
        try
        {
            TestsList testsList = JsonParser.getInstance().parseTestsList(response);
            // An empty result still reaches the adapter below, so the list is cleared to no rows
            // rather than keeping rows from an earlier load.
            if(testsList.getResult().size() < 1)
            {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            else
            {
                tvEmpty.setVisibility(View.GONE);
            }

            // A new adapter replaces the old one on every load instead of updating its data; the
            // fragment itself is passed as the last argument.
            testsAdapter = new TestsAdapter(getParent(), testsList.getResult(), R.layout.item_test_list, this);
            lvTests.setAdapter(testsAdapter);
            // The listener is registered only on the first load. If the first load ends in the
            // error callback or the catch block, pull-to-refresh has no listener.
            if(!isRefresh)
            {
                // The listener captures this call's type, so every refresh reloads the same
                // category.
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        getTests(true, type);
                    }
                });
            }
            else
            {
                swipeRefreshLayout.setRefreshing(false);
            }

        }
        catch (Exception e)
        {
            // Parse errors are logged and stop a refresh spinner; the other views keep their
            // previous state.
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // With two screens on the host stack, this pops back to the previous one; with one, it
        // finishes the host activity.
        if (getParent().stackSize() > 1)
        {
            getParent().popFragments();
        }
        else
        {
            getParent().finish();
        }
    }
}
