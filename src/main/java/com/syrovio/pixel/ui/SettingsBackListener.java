package com.syrovio.pixel.ui;

/**
 * The settings screen's back button, finishing SettingsActivity through BackClickListener.
 */
final class SettingsBackListener extends BackClickListener {
    SettingsBackListener(SettingsActivity activity) {
        super(activity);
    }
}
