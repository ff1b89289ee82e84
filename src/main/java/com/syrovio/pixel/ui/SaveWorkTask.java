/*
 * A loader step that calls CanvasPresenter.saveWork and always returns true; only a thrown
 * exception reports a failure.
 */
package com.syrovio.pixel.ui;

import com.syrovio.pixel.ui.loading.DataSupplier;

/**
 * Saves the drawing off the main thread for CanvasPresenter's loader.
 */
class SaveWorkTask implements DataSupplier {
    final CanvasPresenter presenter;

    SaveWorkTask(CanvasPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object supply() {
        presenter.saveWork();
        return true;
    }
}
