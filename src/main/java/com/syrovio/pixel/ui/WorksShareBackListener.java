package com.syrovio.pixel.ui;

/**
 * The share screen's back button, finishing WorksShareActivity through BackClickListener.
 */
final class WorksShareBackListener extends BackClickListener {
    WorksShareBackListener(WorksShareActivity activity) {
        super(activity);
    }
}
