/*
 * Receives a template's details for TemplateMorePresenter, which also serves as the callbacks for
 * loader 0. Success and failure both set selectedWorks and then run that loader, so every download
 * attempt ends with a loader result.
 */
package com.syrovio.pixel.ui;

import com.syrovio.pixel.model.PixmapDetailResponse;
import com.syrovio.pixel.network.ResultCallback;

/**
 * Keeps the fetched template as the presenter's selected work and starts the download loader; on
 * failure the loader runs with no selected work and so reports 下载失败.
 */
class PixmapDetailCallback implements ResultCallback<PixmapDetailResponse> {
    final TemplateMorePresenter presenter;

    PixmapDetailCallback(TemplateMorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PixmapDetailResponse response) {
        // The fetched pixmap becomes the work that the loader goes on to download.
        presenter.selectedWorks = response.pixmap;
        startLoader();
    }

    @Override
    public void onFailure() {
        presenter.selectedWorks = null;
        startLoader();
    }

    /**
     * restartLoader, so a second download does not first report the previous one's result.
     */
    private void startLoader() {
        presenter.activity.getSupportLoaderManager().restartLoader(0, null, presenter).forceLoad();
    }
}
