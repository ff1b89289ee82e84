/*
 * Stand-in for the colour picker library's ColorPickerView, which no registry serves: a small
 * working picker. Hue runs from left to right; from top to bottom the colour goes from white
 * through the full hue to black. Touching it picks the colour under the finger.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = Color.WHITE;
    private float markerX = -1;
    private float markerY = -1;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        // The library's ColorPickerView draws a colour wheel. This stub instead fills a rectangle
        // with a hue gradient under a white-to-black shade.
        huePaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h,
                new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        if (markerX >= 0) {
            markerPaint.setColor(Color.green(selectedColor) > 160 ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(markerX, markerY, 16, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        markerX = Math.max(0, Math.min(event.getX(), getWidth() - 1));
        markerY = Math.max(0, Math.min(event.getY(), getHeight() - 1));
        float hue = 360f * markerX / getWidth();
        float depth = 2f * markerY / getHeight();
        // The upper half goes from white to the full hue, the lower half from it to black.
        float saturation = Math.min(depth, 1f);
        float value = Math.min(2f - depth, 1f);
        selectedColor = Color.HSVToColor(new float[]{hue, saturation, value});
        invalidate();
        return true;
    }
}
