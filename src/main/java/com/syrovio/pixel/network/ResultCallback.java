/*
 * Receives a request's outcome: a result, or a failure without details.
 */
package com.syrovio.pixel.network;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure();
}
