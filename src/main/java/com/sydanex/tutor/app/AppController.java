/*
 * Keeps a static reference to the running Application, set in onCreate, and builds one Volley
 * RequestQueue on first use. Every request is added to that queue with a tag. getInstance returns
 * null until the Application's onCreate has run.
 */
package com.sydanex.tutor.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The Application named in the manifest. Holds the one Volley queue every server call goes through.
 */
public class AppController extends Application {

    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * The queue is made from the application context on the first request.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            // Built from the application context, so the long-lived queue holds no activity that
            // happened to make the first request.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The tag groups requests, since Volley's cancelAll(tag) matches on it.
        request.setTag(tag);
        requestQueue.add(request);
    }
}
