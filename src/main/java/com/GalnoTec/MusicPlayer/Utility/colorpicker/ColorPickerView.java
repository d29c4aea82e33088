/*
 * Draws a square palette of coloured dots, with a swatch of the current colour in the top-left
 * corner. onSizeChanged builds the dots from the view size, density and palette, and onDraw paints
 * them. Each touch event picks the colour of the dot nearest the finger. The palette is read only
 * when the dots are built.
 */
package com.GalnoTec.MusicPlayer.Utility.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A colour wheel of dots: hue by angle, saturation by distance from the centre. A tap picks the
 * nearest dot.
 */
public class ColorPickerView extends View {

    public enum ColorPalette {
        FLOWER, CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each dot is {x, y, colour, radius}, with the colour stored as a float.
     */
    private final ArrayList<float[]> dots = new ArrayList<>();
    private ColorPalette palette = ColorPalette.FLOWER;
    private int density = 10;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        // A density below 2 is raised to 2.
        this.density = Math.max(2, density);
        requestLayout();
    }

    public void setPalette(ColorPalette palette) {
        this.palette = palette;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (size == 0) {
            // A width of 0 falls back to 280dp; the height always equals the width.
            size = (int) (280 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        dots.clear();
        float radius = Math.min(w, h) / 2f;
        float step = radius / density;
        // One ring per density step; outer rings hold more dots.
        for (int ring = 0; ring < density; ring++) {
            float r = ring * step;
            // Rings lie radius / density apart and hold about their circumference over that step
            // in dots: with density 10 and radius 140 the step is 14, ring 1 holds 6 dots and ring
            // 2 holds 12. Saturation is r / radius, so the outer ring reaches 0.9.
            int count = ring == 0 ? 1 : (int) (2 * Math.PI * r / step);
            for (int i = 0; i < count; i++) {
                float a = (float) (2 * Math.PI * i / count);
                float hue = (float) Math.toDegrees(a);
                float sat = r / radius;
                int color = Color.HSVToColor(new float[]{hue, sat, 1f});
                // FLOWER dots grow with saturation from 0.3 of a step at the centre; CIRCLE dots
                // stay at 0.4 of a step.
                dots.add(new float[]{w / 2f + r * (float) Math.cos(a), h / 2f + r * (float) Math.sin(a), color,
                        palette == ColorPalette.FLOWER ? step * (0.3f + 0.3f * sat) : step * 0.4f});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] dot : dots) {
            paint.setColor((int) dot[2]);
            canvas.drawCircle(dot[0], dot[1], dot[3], paint);
        }
        paint.setColor(selectedColor);
        // The swatch sits one fourteenth of the width in from the top and left edges, with a
        // radius of 0.8 of that.
        float r = getWidth() / 14f;
        canvas.drawCircle(r, r, r * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch action, moves included, reselects; with no dots the colour is kept.
        // Returning true keeps the gesture's later events coming.
        float best = Float.MAX_VALUE;
        for (float[] dot : dots) {
            float d = (float) Math.hypot(dot[0] - event.getX(), dot[1] - event.getY());
            if (d < best) {
                best = d;
                selectedColor = (int) dot[2];
            }
        }
        invalidate();
        return true;
    }
}
