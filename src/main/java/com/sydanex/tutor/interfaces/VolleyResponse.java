/*
 * Pair of callbacks through which ConnectionManager reports each request's outcome.
 */
package com.sydanex.tutor.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponse {
    public void onResponse(String response);
    public void onErrorResponse(VolleyError error);
}
