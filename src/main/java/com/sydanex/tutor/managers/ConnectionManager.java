/*
 * Sends HTTP requests through a shared Volley queue to paths appended to a fixed server base URL,
 * and reports results through a VolleyResponse callback. A request method usually checks
 * connectivity first, shows MainActivity's loading indicator when the caller is exactly a
 * MainActivity, then builds a StringRequest whose listeners hide that indicator and route the
 * body. Three volleyRequest overloads parse the body as JSON and treat a "status" of "1" as
 * success, passing the raw body on and toasting the server's "message" otherwise.
 * volleyRequestWithoutProgressDilaog checks status the same way but passes only the version field.
 * volleyRequestWithoutStatus passes the body on unchecked. Every request is queued through
 * AppController under the caller's tag, so results always arrive later through the listeners,
 * never before the method returns.
 */
package com.sydanex.tutor.managers;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sydanex.tutor.R;
import com.sydanex.tutor.activities.MainActivity;
import com.sydanex.tutor.app.AppController;
import com.sydanex.tutor.constants.FMConstants;
import com.sydanex.tutor.interfaces.VolleyResponse;
import com.sydanex.tutor.utils.PopUpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConnectionManager {

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static ConnectionManager instance = null;
    public static final Integer PROGRESBAR_ID = 0;
    protected ProgressDialog progressDialog;
    private int responseStatus;
    private String statusMsg;

    public String getStatusMsg()
    {
        return statusMsg;
    }

    /**
     * Also copies the message into the static FMConstants.statusMessage, so code reading that
     * field sees the value most recently set through here.
     */
    public void setStatusMsg(String msg)
    {
        this.statusMsg = msg;
        FMConstants.statusMessage = msg;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private ConnectionManager() {
    }

    public static ConnectionManager getInstance(){
        if (instance == null){
            instance = new ConnectionManager();
        }
        return instance;
    }
    /**
     * Returns true as soon as any network the system reports is in the CONNECTED state. It returns
     * false when the service is unavailable, when the array is null or empty, or when no entry is
     * connected. Any Context works here, not only an activity.
     */
    public boolean isNetworkAvailable(Context mActivity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Form-parameter request with status checking. When offline it only shows an alert box and
     * never calls the callback, so a caller waiting on onResponse or onErrorResponse gets neither
     * in that case.
     */
    public void volleyRequest(final Context context, String url, int postMethod, String requestTag, final HashMap<String, String> params, final VolleyResponse volleyResponse){
        if(isNetworkAvailable(context)) {
            // The class must match exactly, so a subclass of MainActivity gets no loading
            // indicator.
            if (context.getClass().equals(MainActivity.class)) {
                MainActivity.showLoading();
            }
            // Concatenating with an empty string turns a null tag into the text "null" instead of
            // passing null to the queue.
            String tag = "" + requestTag;
            // No separator is inserted, so url must be written as the exact remainder of the
            // address after the base.
            String serverURl = FMConstants.ServerCalls.SERVER_BASE_URL + url;

            StringRequest request = new StringRequest(postMethod, serverURl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    String status = "";
                    String message = "";
                    try {
                        // The indicator is hidden before parsing so it goes away even if parsing
                        // throws.
                        if (context.getClass().equals(MainActivity.class)) {
                            MainActivity.hideLoading();
                        }
                        // getString throws if "status" or "message" is absent, which sends control
                        // to the catch and reports failure with a null error.
                        JSONObject userJsonObject = new JSONObject(response);
                        status = userJsonObject.getString("status");
                        message = userJsonObject.getString("message");
                        // Only "1" counts as success, in any letter case. The raw body, not the
                        // parsed object, goes to the callback, so callers parse it again.
                        if (status.equalsIgnoreCase("1")) {

                            volleyResponse.onResponse(response);
                        } else {
                            // A server-side failure is toasted with the server's own message and
                            // then signalled with a null VolleyError, so onErrorResponse
                            // implementations must accept null.
                            PopUpUtils.ShowToast(context, message);
                            volleyResponse.onErrorResponse(null);
                        }
                    } catch (Exception e) {
                        // The try also covers volleyResponse.onResponse, so an exception thrown
                        // inside the caller's success handler ends here and is followed by
                        // onErrorResponse(null).
                        e.printStackTrace();
                        volleyResponse.onErrorResponse(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport errors toast the generic message only for callers that are not
                    // MainActivity. A MainActivity caller just has the indicator hidden.
                    if (context.getClass().equals(MainActivity.class)) {
                        MainActivity.hideLoading();
                    } else {
                        PopUpUtils.ShowToast(context, context.getResources().getString(R.string.network_request_error));
                    }
                    // Unlike the status-failure path, this passes Volley's actual error object on.
                    volleyResponse.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            // Enqueuing is asynchronous, and the listeners above run once the response or error
            // arrives.
            AppController.getInstance().addToRequestQueue(request, tag);
        }
        else{
            PopUpUtils.ShowAlertBox(context, context.getResources().getString(R.string.network_error), context.getResources().getString(R.string.network_not_avialable));
        }
    }
    /**
     * Quiet variant with no loading indicator, no offline alert and no toast for status failures.
     * It expects a "version" field in successful responses.
     */
    public void volleyRequestWithoutProgressDilaog(final Context context, String url, int postMethod, String requestTag, final HashMap<String, String> params, final VolleyResponse volleyResponse){
        if(isNetworkAvailable(context)) {

            String tag = "" + requestTag;
            String serverURl = FMConstants.ServerCalls.SERVER_BASE_URL + url;

            StringRequest request = new StringRequest(postMethod, serverURl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    String status = "";
                    try {
                        JSONObject userJsonObject = new JSONObject(response);
                        status = userJsonObject.getString("status");

                        // A missing "version" field makes getString throw, and the catch then
                        // reports null instead of a success.
                        if (status.equalsIgnoreCase("1")) {

                            // Only the "version" field is handed to the callback
                            volleyResponse.onResponse(userJsonObject.getString("version"));
                        } else {
                            volleyResponse.onErrorResponse(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        volleyResponse.onErrorResponse(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Transport errors always toast here, then the VolleyError is dropped and null
                    // is reported.
                    PopUpUtils.ShowToast(context, context.getResources().getString(R.string.network_request_error));
                    volleyResponse.onErrorResponse(null);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request, tag);
        }
        else{
            // Offline is the only case in this method that reports a non-null (empty) VolleyError.
            // The status, parse and transport failures all pass null, so a caller can tell the
            // cases apart.
            volleyResponse.onErrorResponse(new VolleyError());
        }
    }
    /**
     * Variant for endpoints whose body lacks the status/message envelope: any successful HTTP
     * response is passed through raw, whatever its content.
     */
    public void volleyRequestWithoutStatus(final Context context, String url, int postMethod, String requestTag, final HashMap<String, String> params, final VolleyResponse volleyResponse){
        if(isNetworkAvailable(context)) {
            if (context.getClass().equals(MainActivity.class)) {
                MainActivity.showLoading();
            }
            String tag = "" + requestTag;
            String serverURl = FMConstants.ServerCalls.SERVER_BASE_URL + url;

            StringRequest request = new StringRequest(postMethod, serverURl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (context.getClass().equals(MainActivity.class)) {
                            MainActivity.hideLoading();
                        }
                        // An exception from the callback is only printed here; no error callback
                        // follows, unlike the status-checking variants.
                        volleyResponse.onResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (context.getClass().equals(MainActivity.class)) {
                        MainActivity.hideLoading();
                    }
                    // Every caller gets the generic error toast, MainActivity included.
                    PopUpUtils.ShowToast(context, context.getResources().getString(R.string.network_request_error));
                    volleyResponse.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request, tag);
        }
        else{
            PopUpUtils.ShowAlertBox(context, context.getResources().getString(R.string.network_error), context.getResources().getString(R.string.network_not_avialable));
        }
    }
    /**
     * Overload without form parameters or headers. It skips the connectivity check and the offline
     * alert, and queues the request in every case.
     */
    public void volleyRequest(final Context context, String url, int postMethod, String requestTag,
                              final VolleyResponse volleyResponse){
        if (context.getClass().equals(MainActivity.class)) {
            MainActivity.showLoading();
        }
        String tag = "" + requestTag;
        String serverURl = FMConstants.ServerCalls.SERVER_BASE_URL + url;

        StringRequest request = new StringRequest(postMethod, serverURl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String status = "";
                String message = "";
                try {
                    MainActivity.hideLoading();
                    JSONObject userJsonObject = new JSONObject(response);
                    status = userJsonObject.getString("status");
                    message = userJsonObject.getString("message");
                    if (status.equalsIgnoreCase("1")) {

                        volleyResponse.onResponse(response);
                    } else {
                        PopUpUtils.ShowToast(context, message);
                        volleyResponse.onErrorResponse(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    volleyResponse.onErrorResponse(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context.getClass().equals(MainActivity.class)) {
                    MainActivity.hideLoading();
                }
                PopUpUtils.ShowToast(context, context.getResources().getString(R.string.network_request_error));
                volleyResponse.onErrorResponse(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }
    /**
     * Full variant that also sends custom headers. When offline it both shows the alert and calls
     * onErrorResponse(null), so the caller hears back even without a connection.
     */
    public void volleyRequest(final Context context, String url, int postMethod, String requestTag, final HashMap<String, String> params, final HashMap<String, String> headers, final VolleyResponse volleyResponse){
        if(isNetworkAvailable(context)) {
            if (context.getClass().equals(MainActivity.class)) {
                MainActivity.showLoading();
            }
            String tag = "" + requestTag;
            String serverURl = FMConstants.ServerCalls.SERVER_BASE_URL + url;

            StringRequest request = new StringRequest(postMethod, serverURl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    String status = "";
                    String message = "";
                    try {
                        if (context.getClass().equals(MainActivity.class)) {
                            MainActivity.hideLoading();
                        }
                        JSONObject userJsonObject = new JSONObject(response);
                        status = userJsonObject.getString("status");
                        message = userJsonObject.getString("message");
                        if (status.equalsIgnoreCase("1")) {

                            volleyResponse.onResponse(response);
                        } else {
                            PopUpUtils.ShowToast(context, message);
                            volleyResponse.onErrorResponse(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        volleyResponse.onErrorResponse(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (context.getClass().equals(MainActivity.class)) {
                        MainActivity.hideLoading();
                    }
                    PopUpUtils.ShowToast(context, context.getResources().getString(R.string.network_request_error));
                    volleyResponse.onErrorResponse(error);
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return headers;
                }
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request, tag);
        }
        else{
            PopUpUtils.ShowAlertBox(context, context.getResources().getString(R.string.network_error), context.getResources().getString(R.string.network_not_avialable));
            volleyResponse.onErrorResponse(null);
        }
    }


}
