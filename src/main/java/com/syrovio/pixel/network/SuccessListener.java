package com.syrovio.pixel.network;

import com.a.a.w;

/**
 * Forwards the raw response body; with a null callback the result is dropped.
 */
final class SuccessListener implements w<String> {
    final ResultCallback callback;

    SuccessListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
