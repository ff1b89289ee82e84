/*
 * Parses a successful raw reply as a TemplateListResponse and passes it on, and forwards failures
 * unchanged. Neither path checks the wrapped callback for null.
 */
package com.syrovio.pixel.network;

import com.syrovio.pixel.model.TemplateListResponse;

final class TemplateListCallback implements ResultCallback<String> {
    final ResultCallback callback;

    TemplateListCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        callback.onFailure();
    }

    @Override
    public void onSuccess(String result) {
        TemplateListResponse response = PixelApi.parseJson(result, TemplateListResponse.class);
        callback.onSuccess(response);
    }
}
