/*
 * Draws the theme's listDivider drawable between RecyclerView items. getItemOffsets reserves space
 * after each child equal to the drawable's intrinsic size, and onDraw paints the drawable into
 * that space. For a vertical list it draws lines below each child, and for a horizontal list lines
 * to the right of each child.
 */
package com.GalnoTec.MusicPlayer.Utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single attribute, so the drawable is read at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private int orientation;
    private Drawable divider;

    public DividerDecoration(Context context, int orientation) {
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        // TypedArray returns null when the theme defines no listDivider, so the theme must provide
        // one for the sizing and drawing calls.
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
        // Routed through setOrientation so the constructor rejects bad values in the same way.
        setOrientation(orientation);
    }

    /**
     * Sets the divider orientation
     * @param orientation orientation of the divider
     */
    public void setOrientation(int orientation) {
        // Only LinearLayoutManager.HORIZONTAL or VERTICAL is accepted; anything else throws
        // IllegalArgumentException.
        if (orientation != LinearLayoutManager.HORIZONTAL &&
                orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // A vertical list is separated by horizontal lines, hence the crossed method names.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Example: a 2-pixel divider adds 2 pixels below every item, and drawHorizontal fills
            // exactly that band.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Lines span the padded height of the list, one per attached child.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Starts at the child's right edge plus its right margin, the same place the right
            // offset was reserved.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts at the child's bottom edge plus its bottom margin, then extends by the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
