/*
 * Requests the tests for one category by sending a POST with type get_tests_list and the category
 * through the ConnectionManager singleton, which reports back to the given VolleyResponse.
 */
package com.sydanex.tutor.bl;

import android.content.Context;

import com.android.volley.Request;
import com.sydanex.tutor.interfaces.VolleyResponse;
import com.sydanex.tutor.managers.ConnectionManager;

import java.util.HashMap;

public class TestsBL {

    public static void getTests(final Context context, String type, VolleyResponse volleyResponse) {
        String url = "";
        HashMap<String, String> hashmapInput = new HashMap<>();
        hashmapInput.put("type", "get_tests_list");
        // A null type is sent as the string "null".
        hashmapInput.put("category", type + "");

        ConnectionManager.getInstance().volleyRequest(context, url, Request.Method.POST, url, hashmapInput, volleyResponse);

    }
}
