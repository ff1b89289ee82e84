/*
 * Called once per tap in WorkOptionsDialog, before that dialog dismisses itself.
 */
package com.syrovio.pixel.ui;

/**
 * Receives the option picked in WorkOptionsDialog: 1 share, 2 edit or open, 3 delete.
 */
interface WorkItemListener {
    void onMenuAction(int action);
}
