package com.syrovio.pixel.network;

import com.a.a.ab;
import com.a.a.v;

/**
 * Turns any request error into onFailure; the error details are not passed on.
 */
final class ErrorListener implements v {
    final ResultCallback callback;

    ErrorListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(ab error) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
