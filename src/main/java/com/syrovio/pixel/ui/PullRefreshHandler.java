/*
 * Connects the pull-to-refresh layout to TemplateMorePresenter. The library's default check
 * decides whether the content can be pulled. A refresh marks the presenter as refreshing and asks
 * PixelApi for the template list, with the presenter as the callback.
 */
package com.syrovio.pixel.ui;

import android.view.View;

import com.syrovio.pixel.network.PixelApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * A pull is allowed while the grid is at its top; a refresh fetches the list from its start.
 */
class PullRefreshHandler implements PtrHandler {
    final TemplateMorePresenter presenter;

    PullRefreshHandler(TemplateMorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Set before the request starts, so it is already true when the presenter's callback runs.
        presenter.refreshing = true;
        PixelApi.fetchTemplateList(presenter.activity, null, presenter);
    }
}
