/*
 * Checks that each preset on the size chooser, and a valid custom size, opens a new canvas with
 * that grid size, and that custom sizes under two or left empty are refused with a toast while the
 * dialog stays open. openedGridSize reads the size from the opened canvas's presenter rather than
 * from the intent, so the check covers the size the canvas actually uses.
 */
package com.syrovio.pixel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fdhs.bcxn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChooseSizeTest extends ScreenTestBase {
    static ChooseCanvasSizeActivity chooser() {
        return open(ChooseCanvasSizeActivity.class, ChooseCanvasSizeActivity.createIntent(app()));
    }

    /** The grid size of the canvas that the chooser opened. */
    static int openedGridSize(ChooseCanvasSizeActivity chooser) {
        // The chooser finishes once it has started the canvas; extra_new_works marks the work as
        // new for the canvas.
        assertTrue(chooser.isFinishing());
        Intent intent = nextStarted(chooser);
        assertTrue(intent.getBooleanExtra("extra_new_works", false));
        CanvasActivity canvas = open(CanvasActivity.class, intent);
        return ((CanvasPresenter) canvas.basePresenter).work.gridSize;
    }

    @Test
    public void eachPresetOpensANewCanvasOfItsSize() {
        // ids and sizes are parallel: the preset at index i must open a grid of sizes[i].
        int[] ids = {R.id.a_size, R.id.b_size, R.id.c_size, R.id.d_size, R.id.e_size};
        int[] sizes = {16, 32, 48, 64, 128};
        for (int i = 0; i < ids.length; i++) {
            // A fresh chooser is needed for each preset, since every click finishes the one
            // before.
            ChooseCanvasSizeActivity chooser = chooser();
            chooser.findViewById(ids[i]).performClick();
            assertEquals(sizes[i], openedGridSize(chooser));
        }
    }

    @Test
    public void aCustomSizeUnderTwoOrEmptyOpensNothing() {
        ChooseCanvasSizeActivity chooser = chooser();
        chooser.findViewById(R.id.custom_size).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText size = (EditText) dialog.findViewById(R.id.et_size);
        // "1" and empty text get the same toast; the dialog stays open and nothing is started.
        for (String text : new String[]{"1", ""}) {
            size.setText(text);
            dialog.findViewById(R.id.iv_ok).performClick();
            assertEquals("填写的数量不能小于2x2", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertNull(nextStarted(chooser));
        }

        size.setText("20");
        // The preview label follows the typed text, so 20 reads as "20x20".
        assertEquals("20x20", ((TextView) dialog.findViewById(R.id.tv_preview_size)).getText().toString());
        dialog.findViewById(R.id.iv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(20, openedGridSize(chooser));
    }
}
