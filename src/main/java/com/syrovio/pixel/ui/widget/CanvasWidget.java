/*
 * Draws a square grid of colored cells that the user paints with one finger and pans and zooms
 * with two. Each touch goes first to TouchGestureDetector. If the detector consumes it, the touch
 * point is mapped back through the view matrix to a cell, which is painted with paintColor.
 * Otherwise the scale detector and the drag code update the matrix, and constrainMatrix keeps the
 * grid filling the view or centered in it. Cells and their bounds are created only in
 * onSizeChanged, so painting and drawing depend on it having run.
 */
package com.syrovio.pixel.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.syrovio.pixel.model.PixelEntry;
import com.syrovio.pixel.util.ColorUtils;

import java.util.ArrayList;

public final class CanvasWidget extends View implements ScaleGestureDetector.OnScaleGestureListener, TouchListener {

    private Paint linePaint = new Paint();
    private Paint cellPaint = new Paint();

    private TouchGestureDetector touchDetector;
    private ScaleGestureDetector scaleDetector;

    /**
     * Indexed as [row][column]. The grid is kept square, and other methods take both dimensions
     * from cells.length.
     */
    private GridCell cells[][] = new GridCell[5][5];
    private int paintColor;
    /**
     * The pointer count of the previous event. A change in it restarts the drag baseline.
     */
    private int lastPointerCount;
    /**
     * Becomes true once the current drag has moved past touchSlop. It is cleared whenever the
     * pointer count changes.
     */
    private boolean dragging;
    private boolean lineEnabled;
    private boolean exporting; // Prevent exporting bitmap with translation

    private Drawable background;

    /**
     * Maps unzoomed view coordinates to the screen. It only ever receives uniform scales and
     * translations, which lets getScale read a single element.
     */
    private Matrix matrix = new Matrix();

    /**
     * The averaged pointer position of the previous event, used as the base for drag deltas.
     */
    private float lastTouchX;
    private float lastTouchY;
    private float cellWidth;
    private float cellHeight;
    private float lineWidth;
    /**
     * Half of the unused space on the wider axis, so the square grid is centered within the
     * padding.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Limits on the total matrix scale, enforced in onScale. A scale of 1 is the unzoomed fit.
     */
    private float minZoom = 1;
    private float maxZoom = 8;
    /**
     * The scaled system slop in pixels, used to decide when a pan starts. TouchGestureDetector
     * uses its own fixed slop for painting.
     */
    private int touchSlop;

    public CanvasWidget(Context context) {
        this(context, null);
    }

    public CanvasWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanvasWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CanvasWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Returns the view rectangle as it appears after the matrix. For example, a 100x100 view at
     * scale 2 panned by -50 gives (-50,-50,150,150).
     */
    private RectF getMappedBounds(Matrix matrix) {
        RectF r = new RectF();
        r.set(0, 0, getWidth(), getHeight());
        matrix.mapRect(r);
        return r;
    }

    /**
     * Measures straight-line distance, so a move of 3 px and 4 px counts as 5 px against
     * touchSlop.
     */
    private boolean exceedsSlop(float x, float y) {
        double distance = Math.sqrt(x * x + y * y);
        return distance > touchSlop;
    }

    private void initView() {
        // COMPLEX_UNIT_PX returns the value unchanged, so grid lines are 1 pixel wide at any
        // density.
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, getResources().getDisplayMetrics());
        linePaint.setStrokeWidth(lineWidth);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        touchDetector = new TouchGestureDetector(getContext(), this);

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Stretches the background from the first cell's top-left corner to the last cell's
     * bottom-right corner, covering the grid but not the padding or centering space. It reads
     * cells that onSizeChanged builds.
     */
    final void updateBackgroundBounds() {
        if (background != null) {
            GridCell firstCell = cells[0][0];
            GridCell lastCell = cells[cells.length - 1][cells.length - 1];
            background.setBounds((int) firstCell.bounds.left, (int) firstCell.bounds.top, (int) lastCell.bounds.right, (int) lastCell.bounds.bottom);
        }
    }

    /**
     * Turns a touch point into a cell index by removing pan and the scaled padding and centering
     * offsets, then dividing by the scaled cell size. For example, scale 2, cell size 40, no pan or
     * offsets and x=170 give column (int)(170/80)=2.
     */
    private void paintCellAt(MotionEvent event) {
        float scale = getScale();
        RectF scaledRect = getMappedBounds(matrix);

        // Adds back how far the zoomed view has shifted left or up, then removes the padding and
        // centering offset as they appear at this scale.
        float absX = event.getX() + Math.abs(scaledRect.left) - getPaddingLeft() * scale - offsetX * scale;
        float absY = event.getY() + Math.abs(scaledRect.top) - getPaddingTop() * scale - offsetY * scale;

        // floor, so a point just left of or above the grid gives -1 and not 0.
        int column = (int) Math.floor(absX / (cellWidth * scale));
        int row = (int) Math.floor(absY / (cellHeight * scale));
        // Indexes outside the grid are dropped by the range check in setCellColor, so touches in
        // the padding paint nothing.
        setCellColor(column, row, paintColor);
    }

    /**
     * Adjusts the matrix after a scale or pan. On an axis where the zoomed view is at least as
     * large as the screen, a gap at either edge is closed by pulling that edge back. On an axis
     * where it is smaller, the view is centered, and this overrides the edge checks.
     */
    private void constrainMatrix() {
        float deltaX = 0;
        float deltaY = 0;
        RectF bounds = getMappedBounds(matrix);

        int width = getWidth();
        int height = getHeight();
        if (bounds.width() >= width) {
            if (bounds.left > 0) {
                deltaX = -bounds.left;
            }
            if (bounds.right < width) {
                deltaX = width - bounds.right;
            }
        }
        if (bounds.height() >= height) {
            if (bounds.top > 0) {
                deltaY = -bounds.top;
            }
            if (bounds.bottom < height) {
                deltaY = height - bounds.bottom;
            }
        }
        if (bounds.width() < width) {
            // Example with width 100 (width / 2 is integer division): a mapped rect from 0 to 60
            // gives 50 - 60 + 30 = 20, which moves it to 20..80.
            deltaX = width / 2 - bounds.right + bounds.width() / 2;
        }
        if (bounds.height() < height) {
            deltaY = height / 2 - bounds.bottom + bounds.height() / 2.0F;
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Renders the view without the zoom matrix into a full-size bitmap, then copies it centered
     * into a square whose side is the shorter dimension, cropping the longer one. For example,
     * 1080x1500 becomes 1080x1080, drawn at y = 540 - 750 = -210.
     */
    public Bitmap exportBitmap() {
        // Set first, so that draw skips the matrix during this render.
        exporting = true;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);

        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap resultBitmap = Bitmap.createBitmap(size, size, bitmap.getConfig());
        canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, resultBitmap.getWidth() / 2 - bitmap.getWidth() / 2, resultBitmap.getHeight() / 2 - bitmap.getHeight() / 2, null);
        // The temporary full-size bitmap is released here. Only the square copy is returned.
        bitmap.recycle();
        exporting = false;
        return resultBitmap;
    }

    /**
     * Takes the column first and indexes cells[y][x]. Out-of-range coordinates are ignored. Only
     * an actual change of color invalidates, and only that cell's rectangle.
     */
    public void setCellColor(int x, int y, int color) {
        if (x < 0 || x >= cells.length || y < 0 || y >= cells.length) {
            return;
        }
        GridCell cell = cells[y][x];
        if (cell.color != color) {
            cell.color = color;
            RectF area = cell.bounds;
            invalidate((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
        }
    }

    /**
     * Lifting the finger paints the cell under it.
     */
    public void onTouchUp(MotionEvent event) {
        paintCellAt(event);
    }

    /**
     * A single-finger move that has passed the detector's slop paints the cell under the finger.
     */
    public void onTouchMove(MotionEvent event) {
        paintCellAt(event);
    }

    /**
     * Applying the matrix before super.draw zooms and pans the background and the onDraw content
     * together. Export skips the matrix.
     */
    @Override
    public void draw(Canvas canvas) {
        if (!exporting) {
            canvas.concat(matrix);
        }
        super.draw(canvas);
    }

    public int getPaintColor() {
        return paintColor;
    }

    /**
     * Walks rows, then columns, and lists only cells whose color is not 0. For example, a 5x5 grid
     * with two painted cells gives two entries, each with its x, y and hex color.
     */
    public PixelEntry[] getPixelMatrix() {
        ArrayList<PixelEntry> result = new ArrayList<>();
        for (int y = 0; y < cells.length; y++) {
            for (int x = 0; x < cells[y].length; x++) {
                int color = cells[y][x].color;
                if (color != 0) {
                    result.add(PixelEntry.create(x, y, ColorUtils.toHexWithoutHash(color)));
                }
            }
        }
        return result.toArray(new PixelEntry[result.size()]);
    }

    /**
     * values[0] is the x scale, which equals the zoom because the matrix only scales uniformly and
     * translates.
     */
    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[0];
    }

    /**
     * Draws the background first, then every cell rectangle in its color, then the optional grid
     * lines on top. Color 0 is fully transparent, so unpainted cells show the background.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            background.draw(canvas);
        }

        int size = cells.length;
        synchronized (cells) {
            GridCell cell;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < cells[y].length; x++) {
                    cell = cells[y][x];
                    cellPaint.setColor(cell.color);
                    canvas.drawRect(cell.bounds, cellPaint);
                }
            }
        }

        if (lineEnabled) {
            // n cells need n+1 lines in each direction. For example, 5 cells need 6 lines so that
            // both outer edges are closed.
            size += 1;
            for (int i = 0; i < size; i++) {
                // Draw horizontal lines
                float startY = getPaddingTop() + offsetY + i * cellHeight;
                float endY = startY;
                float startX = getPaddingLeft() + offsetX;
                // The line ends at the same inset on the far side, so it spans exactly the square
                // grid.
                float endX = getWidth() - getPaddingRight() - offsetX;
                canvas.drawLine(startX, startY, endX, endY, linePaint);
            }
            for (int i = 0; i < size; i++) {
                // Draw vertical lines
                float startY = getPaddingTop() + offsetY;
                float endY = getHeight() - getPaddingBottom() - offsetY;
                float startX = getPaddingLeft() + offsetX + i * cellWidth;
                float endX = startX;
                canvas.drawLine(startX, startY, endX, endY, linePaint);
            }
        }
    }

    /**
     * Scales about the fingers' focus point and clamps the factor so the total zoom stays between
     * minZoom and maxZoom. For example, at scale 7.5 with factor 1.2 and maxZoom 8, the factor
     * becomes 8/7.5, about 1.067.
     */
    public boolean onScale(ScaleGestureDetector detector) {
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        float scaleFactor = detector.getScaleFactor();
        float currentScale = getScale();

        final boolean scalingUp = currentScale < maxZoom && scaleFactor > 1.0f;
        final boolean scalingDown = currentScale > minZoom && scaleFactor < 1.0f;
        // When zoom is already at a limit and the fingers push past it, or the factor is exactly
        // 1, nothing changes, but the event is still reported as handled.
        if (!scalingUp && !scalingDown) {
            return true;
        }

        if (currentScale * scaleFactor < minZoom) {
            scaleFactor = minZoom / currentScale;
        }
        if (currentScale * scaleFactor > maxZoom) {
            scaleFactor = maxZoom / currentScale;
        }
        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        constrainMatrix();
        invalidate();
        return true;
    }

    /**
     * Returning true lets the detector go on to deliver onScale for this gesture.
     */
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Fits the largest square inside the padding, divides it into equal cells, and rebuilds every
     * cell unpainted, so any size change clears the drawing. For example, 1080x1500 with no
     * padding gives minSide 1080, cells of 216, offsetY (1500-1080)/2 = 210 and offsetX 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Initialize cell size
        int size = cells.length;
        int paddingH = w - getPaddingLeft() - getPaddingRight();
        int paddingV = h - getPaddingTop() - getPaddingBottom();
        int minSide = Math.min(paddingH, paddingV);
        float cellSize = minSide * 1f / size;
        float deltaX = ((paddingH - minSide) * 1f) / 2;
        float deltaY = ((paddingV - minSide) * 1f) / 2;
        offsetX = deltaX;
        offsetY = deltaY;
        cellWidth = cellSize;
        cellHeight = cellSize;
        for (int i = 0; i < cells.length; i++) {
            float top = getPaddingTop() + deltaY + i * cellHeight;
            for (int j = 0; j < cells[i].length; j++) {
                float left = getPaddingLeft() + deltaX + j * cellWidth;
                cells[i][j] = new GridCell(this, left, top, left + cellWidth, top + cellHeight, 0);
            }
        }
        updateBackgroundBounds();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Single-finger touches end here once the detector has handled them as painting. Only
        // multi-touch events reach the zoom and pan code below.
        if (touchDetector.handleEvent(event)) {
            return true;
        }

        scaleDetector.onTouchEvent(event);

        int pointerCount = event.getPointerCount();

        float sumX = 0f;
        float sumY = 0f;
        for (int i = 0; i < pointerCount; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        final float pointerX = sumX / pointerCount;
        final float pointerY = sumY / pointerCount;

        // A change in the number of fingers resets the baseline to the new average position, so
        // adding or lifting a finger does not make the grid jump.
        if (lastPointerCount != pointerCount) {
            dragging = false;
            lastTouchX = pointerX;
            lastTouchY = pointerY;
        }

        lastPointerCount = pointerCount;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Forces the next event to see a different count, so it starts from a fresh
                // baseline.
                lastPointerCount = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaX = pointerX - lastTouchX;
                float deltaY = pointerY - lastTouchY;

                // Start dragging only once the movement exceeds the touch slop
                if (!dragging) {
                    dragging = exceedsSlop(deltaX, deltaY);
                }

                if (dragging) {
                    RectF scaledRect = getMappedBounds(matrix);
                    // On an axis where the zoomed view is narrower than the screen, panning is
                    // blocked, and constrainMatrix keeps that axis centered.
                    if (scaledRect.width() < getWidth()) {
                        deltaX = 0;
                    }
                    if (scaledRect.height() < getHeight()) {
                        deltaY = 0;
                    }
                    matrix.postTranslate(deltaX, deltaY);
                    constrainMatrix();
                    invalidate();
                }

                lastTouchX = pointerX;
                lastTouchY = pointerY;
                break;
            }
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    public void setBackground(Drawable background) {
        // Kept for onDraw to paint itself. The posted runnable then sizes it to the grid and
        // redraws.
        this.background = background;
        post(new BackgroundRunnable(this));
    }

    @Override
    public void setBackgroundColor(int color) {
        // Stored as a drawable so it is sized to the grid like any other background.
        background = new ColorDrawable(color);
        post(new BackgroundColorRunnable(this));
    }

    public void setBaseLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * Takes effect at the next redraw, because this setter does not invalidate.
     */
    public void setEnableLine(boolean enabled) {
        lineEnabled = enabled;
    }

    /**
     * Only replaces the array with an empty size-by-size grid. The cells themselves are created in
     * onSizeChanged.
     */
    public void setGridSize(int size) {
        cells = new GridCell[size][size];
    }

    /**
     * Read by onScale at the next pinch. The current zoom is not adjusted here.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }
}
