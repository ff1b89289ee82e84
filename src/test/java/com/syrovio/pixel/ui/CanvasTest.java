/*
 * Drives CanvasActivity through painting, erasing, swatch boards, the grid dialog, background
 * pictures, saving and leaving. Results are read both from the widget's pixel matrix and from a
 * bitmap that the widget draws itself into. The helpers map cell coordinates to widget coordinates
 * by treating the grid as a centred square whose side is the smaller inner dimension. Color and
 * picture requests are answered by opening the requested activity and feeding its result back into
 * the canvas with receiveResult. Saves wait for the canvas to finish, then check the share intent
 * and WorkStorage.
 */
package com.syrovio.pixel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fdhs.bcxn.R;
import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.PixelEntry;
import com.syrovio.pixel.storage.WorkStorage;
import com.syrovio.pixel.ui.widget.CanvasWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class CanvasTest extends ScreenTestBase {
    /**
     * Builds an empty work of the given grid size and opens it as new, as the size chooser does.
     */
    static CanvasActivity newCanvas(int size) {
        Artwork work = new Artwork();
        work.gridSize = size;
        return openCanvas(work, true);
    }

    /**
     * Cells are square and sized to the smaller inner dimension. For example, a 480x800 widget
     * with no padding and size 16 gives 480/16 = 30 px per cell; float division keeps fractional
     * cell sizes.
     */
    static float cellSize(CanvasWidget widget, int size) {
        int side = Math.min(widget.getWidth() - widget.getPaddingLeft() - widget.getPaddingRight(),
                widget.getHeight() - widget.getPaddingTop() - widget.getPaddingBottom());
        return side / (float) size;
    }

    /** The point at the given fraction of cell (col, row), in the widget's coordinates. */
    static float[] point(CanvasWidget widget, int size, float col, float row) {
        float cell = cellSize(widget, size);
        // The offsets centre the square in the widget's full size: with width 480, height 800,
        // cell 30 and size 16, left = 0 and top = (800 - 480) / 2 = 160.
        float left = (widget.getWidth() - cell * size) / 2;
        float top = (widget.getHeight() - cell * size) / 2;
        // Fractions address points inside a cell: col 2.5 is the middle of column 2, and a whole
        // number is the boundary line on the cell's left.
        return new float[]{left + col * cell, top + row * cell};
    }

    static void touch(CanvasWidget widget, int size, int col, int row) {
        // Aiming at the cell centre keeps rounding near an edge from landing the touch in a
        // neighbouring cell.
        float[] p = point(widget, size, col + 0.5f, row + 0.5f);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make a tap with no movement.
        widget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    /**
     * Scans the matrix linearly and returns the stored hex string. It returns null when the cell
     * has no entry, which is how an erased or never painted cell reads.
     */
    static String colorAt(CanvasWidget widget, int col, int row) {
        for (PixelEntry entry : widget.getPixelMatrix()) {
            if (entry.x == col && entry.y == row) {
                return entry.color;
            }
        }
        return null;
    }

    /** The color the widget shows at the given fraction of cell (col, row). */
    static int pixel(CanvasWidget widget, int size, float col, float row) {
        // Pending main looper tasks run first, so changes that have been posted are applied before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();
        // The widget renders into a fresh bitmap of its own size, so the check covers what draw
        // paints, not just the model.
        Bitmap bitmap = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(bitmap));
        float[] p = point(widget, size, col, row);
        // The point is truncated to whole pixels, so a point on a cell boundary may read the line
        // rather than the cell; darkest relies on this.
        return bitmap.getPixel((int) p[0], (int) p[1]);
    }

    /** Lays the swatch row out, so that its item views exist, and returns one of them. */
    static View swatch(RecyclerView list, int position) {
        // A width of up to 2000 px gives the layout manager room to create a view for every
        // swatch, so findViewByPosition finds positions that would otherwise be off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST), list.getMeasuredHeightAndState());
        list.layout(0, 0, 2000, list.getHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aTouchPaintsTheCellAndTheEraserEmptiesIt() {
        CanvasActivity canvas = newCanvas(16);
        CanvasWidget widget = canvas.getCanvasWidget();
        touch(widget, 16, 2, 3);
        assertEquals("000000", colorAt(widget, 2, 3));
        assertEquals(Color.BLACK, pixel(widget, 16, 2.5f, 3.5f));

        canvas.getRubberImageView().performClick();
        assertTrue(canvas.getRubberImageView().isSelected());
        touch(widget, 16, 2, 3);
        assertNull(colorAt(widget, 2, 3));
        assertEquals(Color.WHITE, pixel(widget, 16, 2.5f, 3.5f));

        // The second click turns the eraser off, and the next touch paints again with the
        // unchanged paint color.
        canvas.getRubberImageView().performClick();
        touch(widget, 16, 4, 4);
        assertEquals("000000", colorAt(widget, 4, 4));
    }

    @Test
    public void boardsSwitchTheSwatchesAndCustomColorsAreKept() {
        CanvasActivity canvas = newCanvas(16);
        RecyclerView.Adapter swatches = canvas.getRecyclerView().getAdapter();
        assertEquals(11, swatches.getItemCount());
        canvas.findViewById(R.id.iv_seban).performClick();
        // iv_seban shows child 1 of the ViewSwitcher, and iv_peise returns to child 0 with another
        // board loaded.
        assertEquals(1, canvas.getViewSwitcher().getDisplayedChild());
        canvas.findViewById(R.id.iv_peise).performClick();
        assertEquals(0, canvas.getViewSwitcher().getDisplayedChild());
        assertEquals(10, swatches.getItemCount());
        swatch(canvas.getRecyclerView(), 3).performClick();
        // A swatch click sets the widget's paint color, and the swatch's GradientDrawable shows
        // that same color.
        assertEquals(0xFFC8E6C9, canvas.getCanvasWidget().getPaintColor());
        View swatchColor = swatch(canvas.getRecyclerView(), 3).findViewById(R.id.v_color);
        assertEquals(0xFFC8E6C9, ((GradientDrawable) swatchColor.getBackground()).getColor().getDefaultColor());

        canvas.findViewById(R.id.iv_seban).performClick();
        canvas.findViewById(R.id.iv_custom).performClick();
        // The custom board starts with one item, and clicking it requests a color. A saved pick
        // adds a second item.
        assertEquals(1, swatches.getItemCount());
        swatch(canvas.getRecyclerView(), 0).performClick();
        int picked = pickColor(canvas, true);
        assertEquals(2, swatches.getItemCount());
        // A long click requests a color again. Leaving the picker by back returns no color, so the
        // first stored custom color stays as it was.
        swatch(canvas.getRecyclerView(), 0).performLongClick();
        pickColor(canvas, false);
        assertEquals(picked, WorkStorage.loadCustomColors(app())[0]);
        // Saving from a long click replaces the color instead of adding one: one color is still
        // stored.
        swatch(canvas.getRecyclerView(), 0).performLongClick();
        int replaced = pickColor(canvas, true);
        assertEquals(1, WorkStorage.loadCustomColors(app()).length);

        // A second canvas reads its custom board from WorkStorage, so its first swatch paints with
        // the replacement color.
        CanvasActivity next = newCanvas(16);
        next.findViewById(R.id.iv_seban).performClick();
        next.findViewById(R.id.iv_custom).performClick();
        swatch(next.getRecyclerView(), 0).performClick();
        assertEquals(replaced, next.getCanvasWidget().getPaintColor());
    }

    /** Answers the canvas's color request through ColorPickActivity, saved or left by back. */
    static int pickColor(CanvasActivity canvas, boolean save) {
        // Takes the pending startActivityForResult intent, so the caller must have just triggered
        // a color request.
        Intent request = shadowOf(canvas).getNextStartedActivityForResult().intent;
        ColorPickActivity picker = open(ColorPickActivity.class, request);
        View wheel = picker.findViewById(R.id.color_picker_view);
        long now = SystemClock.uptimeMillis();
        // Save and back touch different points of the wheel, 10% and 60% across at mid height;
        // only the returned value is checked, never a particular color.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                wheel.getWidth() * (save ? 0.1f : 0.6f), wheel.getHeight() * 0.5f, 0));
        // Save clicks the top bar's right text; back clicks its left button.
        picker.findViewById(save ? R.id.topBar_right_text : R.id.topBar_left_btn).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The picker's code and intent go back to the canvas under the original request, as the
        // system would deliver them.
        shadowOf(canvas).receiveResult(request, shadowOf(picker).getResultCode(), result);
        // Going back yields no result intent, which is reported as 0.
        return result == null ? 0 : result.getIntExtra("color", 0);
    }

    /** The darkest pixel around the given point, so that a 1px line is found wherever it falls. */
    static int darkest(CanvasWidget widget, int size, float col, float row) {
        int result = pixel(widget, size, col, row);
        // dx runs from -1 to +1 px in half-pixel steps, and dividing by cellSize turns it into a
        // fraction of a cell; with 30 px cells, dx = 0.5 moves 1/60 of a cell. The sample with the
        // lowest red channel wins.
        for (float dx = -1; dx <= 1; dx += 0.5f) {
            int pixel = pixel(widget, size, col + dx / cellSize(widget, size), row);
            result = Color.red(pixel) < Color.red(result) ? pixel : result;
        }
        return result;
    }

    @Test
    public void theGridDialogSetsLineAndBackgroundColorsAndHidesTheLines() {
        CanvasActivity canvas = newCanvas(16);
        CanvasWidget widget = canvas.getCanvasWidget();
        // With the defaults the cell is white and the line at boundary 1 is not pure white.
        assertEquals(Color.WHITE, pixel(widget, 16, 1.5f, 1.5f));
        assertTrue(Color.red(darkest(widget, 16, 1, 1.5f)) < 0xFF);
        canvas.findViewById(R.id.iv_grid).performClick();
        LineSettingsDialog dialog = dialog(canvas, LineSettingsDialog.class);
        // Line color position 1 and background position 2 apply on OK: the cell then reads
        // 0xFFFFF9C4 and the line's red drops below 0x80.
        swatch((RecyclerView) dialog.getView().findViewById(R.id.rv_line_colors), 1).performClick();
        swatch((RecyclerView) dialog.getView().findViewById(R.id.rv_bg_colors), 2).performClick();
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        assertEquals(0xFFFFF9C4, pixel(widget, 16, 1.5f, 1.5f));
        assertTrue(Color.red(darkest(widget, 16, 1, 1.5f)) < 0x80);

        canvas.findViewById(R.id.iv_grid).performClick();
        dialog = dialog(canvas, LineSettingsDialog.class);
        // With the lines hidden, the darkest pixel at the boundary is the background itself. The
        // stored line color stays "000000" while lineEnabled becomes 0.
        dialog.getView().findViewById(R.id.cb_hide_line).performClick();
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        assertEquals(0xFFFFF9C4, darkest(widget, 16, 1, 1.5f));
        // The presenter's live work shows what the canvas would save.
        Artwork work = ((CanvasPresenter) canvas.basePresenter).work;
        assertEquals("000000", work.lineColor);
        assertEquals(0, work.lineEnabled);
    }

    @Test
    public void aReopenedWorkKeepsItsPaintColorHiddenLinesAndPicture() {
        Artwork work = new Artwork();
        work.gridSize = 16;
        work.lineColor = "000000";
        work.backgroundColor = "FFF9C4";
        work.paintColor = "E53935";
        // A 50x50 green background picture on a stored work, opened as not new.
        work.backgroundBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        work.backgroundBitmap.eraseColor(Color.GREEN);
        work.entries = new PixelEntry[0];
        CanvasWidget widget = openCanvas(work, false).getCanvasWidget();
        // About ten samples from 0.9 to 1.1 cells cross boundary 1. All of them being green shows
        // that neither a line nor the background color is drawn over the picture with these
        // settings.
        for (float col = 0.9f; col < 1.1f; col += 0.02f) {
            assertEquals(Color.GREEN, pixel(widget, 16, col, 1.5f));
        }
        // A touch paints with the work's stored paint color, not the default black.
        touch(widget, 16, 2, 3);
        assertEquals("E53935", colorAt(widget, 2, 3));
    }

    /** Answers the canvas's picture request through PictureSelectorActivity with a green image. */
    static void pickPicture(CanvasActivity canvas) throws Exception {
        Intent request = shadowOf(canvas).getNextStartedActivityForResult().intent;
        PictureSelectorActivity selector = open(PictureSelectorActivity.class, request);
        // The selector asks the system for content with ACTION_GET_CONTENT, and the test answers
        // with a file URI.
        Intent getContent = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        File file = new File(app().getCacheDir(), "picked.png");
        // A 1000x600 all-green PNG; PNG is lossless, so the quality argument has no effect.
        Bitmap image = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(selector).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Bitmap returned = shadowOf(selector).getResultIntent().getParcelableExtra("data");
        // The selector returns a bitmap 250 wide, scaled from the 1000 px image; its height is not
        // checked.
        assertEquals(250, returned.getWidth());
        shadowOf(canvas).receiveResult(request, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
    }

    @Test
    public void aPickedPictureShowsUnderTheCellsAndCanBeRemovedOrReplaced() throws Exception {
        CanvasActivity canvas = newCanvas(16);
        CanvasWidget widget = canvas.getCanvasWidget();
        canvas.findViewById(R.id.iv_pic).performClick();
        pickPicture(canvas);
        // The green picture shows through at the centre of an unpainted cell.
        assertEquals(Color.GREEN, pixel(widget, 16, 8.5f, 8.5f));

        // While a picture is set, the button opens an options dialog instead of a new request.
        canvas.findViewById(R.id.iv_pic).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.findViewById(R.id.tv_remove).performClick();
        assertFalse(options.isShowing());
        assertEquals(Color.WHITE, pixel(widget, 16, 8.5f, 8.5f));

        canvas.findViewById(R.id.iv_pic).performClick();
        pickPicture(canvas);
        canvas.findViewById(R.id.iv_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_replace).performClick();
        Intent request = shadowOf(canvas).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), request.getComponent().getClassName());
        PictureSelectorActivity selector = open(PictureSelectorActivity.class, request);
        // The selector's own content request is cancelled with no data.
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
    }

    @Test
    public void savingStoresTheWorkAndOpensTheShareScreen() throws Exception {
        // extra_action is 1 for a new work and 2 for an update of a stored one. A work opened from
        // a template saves with 1 and adds a second stored work instead of overwriting.
        CanvasActivity canvas = newCanvas(16);
        touch(canvas.getCanvasWidget(), 16, 2, 3);
        Intent share = save(canvas);
        assertEquals(1, share.getIntExtra("extra_action", 0));
        WorksShareActivity shareScreen = open(WorksShareActivity.class, share);
        assertEquals("作品已保存", shareScreen.getTitleView().getText().toString());
        Artwork[] works = WorkStorage.loadMyWorks(app());
        assertEquals(1, works.length);
        assertEquals(1, works[0].entries.length);
        assertNotNull(works[0].bitmap);

        CanvasActivity again = openCanvas(works[0], false);
        // Running posted work first makes sure the stored cells have reached the widget before the
        // matrix is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("000000", colorAt(again.getCanvasWidget(), 2, 3));
        touch(again.getCanvasWidget(), 16, 5, 5);
        assertEquals(2, save(again).getIntExtra("extra_action", 0));
        works = WorkStorage.loadMyWorks(app());
        assertEquals(1, works.length);
        assertEquals(2, works[0].entries.length);

        // Templates come from WorkStorage, and the fresh data folder already holds some, so index
        // 0 exists.
        Artwork template = WorkStorage.loadTemplates(app())[0];
        CanvasActivity fromTemplate = openCanvas(template, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(template.entries.length, fromTemplate.getCanvasWidget().getPixelMatrix().length);
        assertEquals(1, save(fromTemplate).getIntExtra("extra_action", 0));
        assertEquals(2, WorkStorage.loadMyWorks(app()).length);
    }

    static Intent save(CanvasActivity canvas) throws InterruptedException {
        canvas.findViewById(R.id.iv_ok).performClick();
        // The canvas finishes only after the save completes, so the main looper is pumped until it
        // does; only then is the share intent read.
        waitFor(canvas::isFinishing);
        Intent share = nextStarted(canvas);
        assertEquals(WorksShareActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    @Test
    public void leavingAsksFirst() {
        CanvasActivity canvas = newCanvas(16);
        canvas.findViewById(R.id.iv_home).performClick();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(leave.isShowing());
        assertNull(nextStarted(canvas));

        canvas.onBackPressed();
        leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted(canvas).getComponent().getClassName());
        assertTrue(WorkStorage.loadMyWorks(app()).length == 0);
    }
}
