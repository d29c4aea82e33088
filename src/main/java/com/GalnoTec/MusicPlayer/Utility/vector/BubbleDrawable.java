/*
 * Holds the paths in the order they were added and draws them in that order, so later paths cover
 * earlier ones. Its size and viewport come from setSize. Each BubbleColorer keeps its own paint,
 * so alpha and colour filters are applied to every paint in turn.
 */
package com.GalnoTec.MusicPlayer.Utility.vector;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Draws the filled paths of a vector drawable scaled to its bounds, each path reachable by name so
 * that its colour can change.
 */
public class BubbleDrawable extends Drawable {

    /**
     * One named path of the drawable; setting its colour redraws the drawable.
     */
    public class BubbleColorer {
        final String name;
        final Path path;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BubbleColorer(String name, Path path, int color) {
            this.name = name;
            this.path = path;
            paint.setColor(color);
        }

        /**
         * Paint.setColor also sets alpha, so this replaces any alpha given through setAlpha;
         * invalidateSelf asks the host view to redraw.
         */
        public void setFillColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }
    }

    final ArrayList<BubbleColorer> paths = new ArrayList<>();
    float viewportWidth = 1, viewportHeight = 1;
    /**
     * -1 reports no intrinsic size until setSize runs.
     */
    private int intrinsicWidth = -1, intrinsicHeight = -1;

    void addPath(String name, Path path, int color) {
        paths.add(new BubbleColorer(name, path, color));
    }

    void setSize(float vw, float vh, int width, int height) {
        viewportWidth = vw;
        viewportHeight = vh;
        intrinsicWidth = width;
        intrinsicHeight = height;
    }

    public BubbleColorer findPath(String name) {
        for (BubbleColorer p : paths) {
            // The first path with that name wins; unnamed paths never match.
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.save();
        canvas.translate(b.left, b.top);
        // Viewport units map onto the bounds, so a 24-unit viewport in 48-pixel bounds scales by
        // 2; save and restore leave the canvas as the caller gave it.
        canvas.scale(b.width() / viewportWidth, b.height() / viewportHeight);
        for (BubbleColorer p : paths) {
            canvas.drawPath(p.path, p.paint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        for (BubbleColorer p : paths) {
            p.paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (BubbleColorer p : paths) {
            p.paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Reported translucent whatever the paths' colours are.
        return PixelFormat.TRANSLUCENT;
    }
}
