/*
 * Draws one extra header view over the rows without adding it as a child. onMeasure sizes it,
 * onLayout places it at the top and asks the adapter for its state, and dispatchDraw paints it
 * after the rows so it sits on top. An adapter that implements PinnedHeaderAdapter chooses, per
 * position, whether the header is hidden, fully shown or being pushed off, and fills its content.
 * configureHeaderView runs on every layout while a header view is set, and can also be called from
 * outside with the first visible position.
 */
package com.GalnoTec.MusicPlayer.CustomClass.PinnedHeader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView that keeps the section header of its first visible row pinned at the top. */
public class PinnedHeaderListView extends ListView {

    /** The adapter tells the list how to show the pinned header for a position. */
    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private PinnedHeaderAdapter headerAdapter;
    private View headerView;
    private boolean headerVisible;
    /**
     * When false, a pushed-up header stays fully opaque instead of fading as it leaves.
     */
    private boolean transparencyChanges = true;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            // Turns off the fading edge whenever a header view is set.
            setFadingEdgeLength(0);
        }
        // Requests a layout so onMeasure and onLayout size and place the new header before it is
        // drawn.
        requestLayout();
    }

    public void setEnableHeaderTransparencyChanges(boolean enable) {
        transparencyChanges = enable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves this null, which makes configureHeaderView return at once
        // without changing the header.
        headerAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a child, so the list measures it itself with the specs it was
            // given.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Shows, hides or pushes up the pinned header for the first visible position. */
    public void configureHeaderView(int position) {
        if (headerView == null || headerAdapter == null) {
            return;
        }
        // GONE only clears the visibility flag; the header keeps its last position and content.
        switch (headerAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                headerVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                headerAdapter.configurePinnedHeader(headerView, position, 255);
                // Moves the header back to the top if an earlier push left it offset.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View first = getChildAt(0);
                // With no first row, bottom equals the header height, so the header stays at 0.
                int bottom = first != null ? first.getBottom() : headerHeight;
                // Example: header height 40 and a first-row bottom of 25 give y = -15, so the
                // header sits 15 pixels above the top. Integer alpha is then 255 * 25 / 40 = 159.
                // Once the bottom reaches 40 or more, y is 0 and alpha is 255.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                // The height check avoids dividing by zero before the header has been measured.
                int alpha = transparencyChanges && headerHeight > 0 ? 255 * (headerHeight + y) / headerHeight : 255;
                headerAdapter.configurePinnedHeader(headerView, position, alpha);
                // Lays the header out again only when its offset changed, sparing work on scrolls
                // that keep it in place.
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
        }
        // Redraws so dispatchDraw picks up the new flag and position.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
