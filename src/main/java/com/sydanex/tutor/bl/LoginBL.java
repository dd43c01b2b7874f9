/*
 * Asks the server for the app version by sending a POST whose "type" parameter is check_version.
 * The request goes through the ConnectionManager singleton, and the reply reaches the caller's
 * VolleyResponse.
 */
package com.sydanex.tutor.bl;

import android.content.Context;

import com.android.volley.Request;
import com.sydanex.tutor.interfaces.VolleyResponse;
import com.sydanex.tutor.managers.ConnectionManager;

import java.util.HashMap;

public class LoginBL {

    public static void getAppVersion(final Context context, VolleyResponse volleyResponse) {
        String url = "";
        HashMap<String, String> hashmapInput = new HashMap<>();
        hashmapInput.put("type", "check_version");
        ConnectionManager.getInstance().volleyRequestWithoutProgressDilaog(context, url, Request.Method.POST, url, hashmapInput, volleyResponse);

    }
}
