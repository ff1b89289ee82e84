package com.syrovio.pixel.ui;

/**
 * Receives the choice made in LineSettingsDialog.
 */
interface ColorAddListener {
    void onLineSettingsChanged(int lineColor, int backgroundColor, boolean linesHidden);
}
