/*
 * Passes a Volley string reply, as the raw body, to ResultCallback.onSuccess. With a null
 * callback, the reply is ignored.
 */
package com.syrovio.pixel.network;

import com.android.volley.Response;

final class SuccessListener implements Response.Listener<String> {
    final ResultCallback callback;

    SuccessListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
