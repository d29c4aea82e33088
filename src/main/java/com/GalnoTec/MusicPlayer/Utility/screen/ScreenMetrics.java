/*
 * Stores the display size and density, and derives the width of one grid cell from the width and
 * the column count.
 */
package com.GalnoTec.MusicPlayer.Utility.screen;

import android.util.DisplayMetrics;

/**
 * Screen size in pixels and the cell size of a grid of three columns.
 */
public class ScreenMetrics {

    private int width;
    private int height;
    private float density = 1f;
    private int itemWidth = 1;
    private int columns = 3;

    public void loadMetrics(DisplayMetrics displayMetrics) {
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // A density of zero or less is replaced by 1.
        density = displayMetrics.density > 0 ? displayMetrics.density : 1f;
        // 1080 pixels over 3 columns give 360, never below 1; setColumns and setWidth change the
        // cell width only through the next load.
        itemWidth = Math.max(1, width / columns);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = Math.max(1, itemWidth);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }
}
