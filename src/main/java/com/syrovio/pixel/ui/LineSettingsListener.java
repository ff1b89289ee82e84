/*
 * Implemented by whoever shows LineSettingsDialog; it is called once per OK, with both colors as
 * color ints.
 */
package com.syrovio.pixel.ui;

/**
 * Receives the choice made in LineSettingsDialog.
 */
interface LineSettingsListener {
    void onLineSettingsChanged(int lineColor, int backgroundColor, boolean linesHidden);
}
