/*
 * Parses a successful raw reply as a PixmapDetailResponse and passes it on, and forwards failures
 * unchanged. Neither path checks the wrapped callback for null.
 */
package com.syrovio.pixel.network;

import com.syrovio.pixel.model.PixmapDetailResponse;

final class PixmapDetailCallback implements ResultCallback<String> {
    final ResultCallback callback;

    PixmapDetailCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        callback.onFailure();
    }

    @Override
    public void onSuccess(String result) {
        PixmapDetailResponse response = PixelApi.parseJson(result, PixmapDetailResponse.class);
        callback.onSuccess(response);
    }
}
