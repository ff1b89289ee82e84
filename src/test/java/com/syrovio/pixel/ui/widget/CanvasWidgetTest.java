/*
 * Robolectric tests that feed built MotionEvents into a CanvasWidget laid out as a 4x4 grid over
 * 400x400 pixels. They read the painted cells back from getPixelMatrix as "x,y COLOR" strings.
 * Each test starts from a fresh widget made by layOut. The tests cover a single-finger drag with
 * its slop, a two-finger gesture that must not paint, and a pinch zoom on a padded widget followed
 * by a tap.
 */
package com.syrovio.pixel.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;

import com.syrovio.pixel.model.PixelEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A 4x4 grid on 400x400 pixels: cell (col, row) spans [100 col, 100 col + 100). */
@RunWith(RobolectricTestRunner.class)
public class CanvasWidgetTest {
    private CanvasWidget widget;

    @Before
    public void layOut() {
        // A new widget per test, so no painted cells or zoom carry over between tests.
        widget = new CanvasWidget(RuntimeEnvironment.getApplication());
        widget.setGridSize(4);
        // The 400x400 bounds give cells of 100 pixels for the grid size of 4 set just before.
        widget.layout(0, 0, 400, 400);
        // Red shows in the entries as "FF0000".
        widget.setPaintColor(Color.RED);
    }

    /** An event with one pointer per pair of coordinates. */
    static MotionEvent event(int action, float... xy) {
        // Coordinates come in x, y pairs, so an odd trailing value is dropped by the integer
        // division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the index, so the second finger is id 1, matching the index
            // shifted into the POINTER_DOWN and POINTER_UP actions.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0, with precision 1 on both axes and no meta state,
        // buttons, device, edge flags, source or flags.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    List<String> painted() {
        List<String> cells = new ArrayList<>();
        for (PixelEntry entry : widget.getPixelMatrix()) {
            // A cell at column 1, row 0 painted red reads "1,0 FF0000".
            cells.add(entry.x + "," + entry.y + " " + entry.color);
        }
        return cells;
    }

    @Test
    public void aDragPaintsTheCellsItCrossesPastTheSlop() {
        widget.onTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        widget.onTouchEvent(event(MotionEvent.ACTION_MOVE, 53, 53));
        widget.onTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 50));
        widget.onTouchEvent(event(MotionEvent.ACTION_MOVE, 250, 50));
        widget.onTouchEvent(event(MotionEvent.ACTION_UP, 250, 50));
        // Cell (0,0), where the finger went down, is not in the result, and neither is the 3 px
        // move within it. Only x = 150 (150 / 100 = column 1) and x = 250 (column 2) paint, on row
        // 0.
        assertEquals(List.of("1,0 FF0000", "2,0 FF0000"), painted());
    }

    @Test
    public void aTwoFingerGesturePaintsNothingAndTheNextTapPaints() {
        widget.onTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        // The second finger goes down at (350, 350), in cell (3,3).
        widget.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 350, 350));
        widget.onTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 60, 360, 360));
        widget.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 60, 360, 360));
        widget.onTouchEvent(event(MotionEvent.ACTION_UP, 60, 60));
        // The two-finger gesture paints nothing, not even the cell under the first finger's down.
        assertEquals(List.of(), painted());

        widget.onTouchEvent(event(MotionEvent.ACTION_DOWN, 350, 150));
        widget.onTouchEvent(event(MotionEvent.ACTION_UP, 350, 150));
        // The tap at (350, 150) falls in column 350 / 100 = 3, row 150 / 100 = 1.
        assertEquals(List.of("3,1 FF0000"), painted());
    }

    @Test
    public void aTapOnAZoomedGridWithPaddingPaintsTheCellUnderIt() {
        // 40 px of padding, laid out anew so that the cells take it: cells of 80 from 40. Doubled
        // about the middle, x on screen is 2 x - 200.
        widget.setPadding(40, 40, 40, 40);
        // View.layout reports a size change only when the size differs. The 401-high step makes
        // the following 400x400 layout a change, so the widget sizes its cells again with the
        // padding.
        widget.layout(0, 0, 400, 401);
        widget.layout(0, 0, 400, 400);
        int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        widget.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
        widget.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << second), 100, 200, 300, 200));
        // Both fingers stay symmetric about x = 200 on y = 200, the middle of the view. Their span
        // goes from 200 at the second down, to 300 at this move, to 600 at the next.
        widget.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 200, 350, 200));
        widget.onTouchEvent(event(MotionEvent.ACTION_MOVE, -100, 200, 500, 200));
        widget.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << second), -100, 200, 500, 200));
        widget.onTouchEvent(event(MotionEvent.ACTION_UP, -100, 200));
        // The asserted scale of 2 equals 600 / 300, the span at the last move over the span at the
        // first move.
        assertEquals(2f, widget.getScale(), 0.001f);

        // (180, 180) shows the point (190, 190) of the grid, in cell (1, 1).
        widget.onTouchEvent(event(MotionEvent.ACTION_DOWN, 180, 180));
        widget.onTouchEvent(event(MotionEvent.ACTION_UP, 180, 180));
        // The grid point (190, 190) lies 150 past the 40 of padding, and 150 / 80 = 1.875, which
        // falls in cell 1 on both axes.
        assertEquals(List.of("1,1 FF0000"), painted());
    }
}
