/*
 * Turns a failed Volley request into ResultCallback.onFailure and drops the error details. With a
 * null callback, the failure is ignored.
 */
package com.syrovio.pixel.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorListener implements Response.ErrorListener {
    final ResultCallback callback;

    ErrorListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
