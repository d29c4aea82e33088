/*
 * Lays out child 0 above a strip of panelHeight pixels and child 1 at full height. Child 1 is
 * placed by offset: 0 puts its top at the strip, 1 at the layout's top, and HIDDEN pushes it below
 * the bottom. A gesture is tracked only when it goes down inside the strip at the panel's current
 * top. A vertical move past the touch slop is intercepted and drags offset, and release settles
 * the panel at the nearer end. Every state or offset change goes through changeState, which lays
 * out again and notifies the listeners.
 */
package player.SlidingUpPannel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two children: the main content, and a panel of which only the top panelHeight pixels show
 * while it is collapsed. Dragging that strip moves the panel; a tap on it, or setPanelState,
 * expands or collapses it. (com.sothree.slidinguppanel 3.4.0 is built on android.support and
 * does not link against androidx, so this holds only the members the app uses.)
 */
public class SlidingUpPanelLayout extends ViewGroup {
    /**
     * ANCHORED is placed like EXPANDED; DRAGGING is set only inside the move handling.
     */
    public enum PanelState {EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING}

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Copy-on-write, so the list may change while the listeners are being called.
     */
    private final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    private final int touchSlop;
    private PanelState state = PanelState.COLLAPSED;
    private int panelHeight;
    /**
     * offset runs from 0, collapsed, to 1, expanded; downY and downOffset hold the touch-down
     * position and offset that a drag is measured from.
     */
    private float offset, downY, downOffset;
    /**
     * tracking means the gesture began in the strip; dragging means it has moved past the touch
     * slop.
     */
    private boolean tracking, dragging;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 68 dp strip until setPanelHeight changes it.
        panelHeight = (int) (68 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // DRAGGING needs an offset from a finger, so it is refused here, and null is ignored.
        if (newState == null || newState == PanelState.DRAGGING)
            return;
        // Every other state snaps offset to 0, including HIDDEN, whose position panelTop handles
        // separately.
        offset = newState == PanelState.EXPANDED || newState == PanelState.ANCHORED ? 1 : 0;
        changeState(newState);
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    /**
     * Measure, layout and touch code all rely on the second child being present.
     */
    private View panel() {
        return getChildAt(1);
    }

    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        requestLayout();
        // Listeners get the slide callback on every call, including each drag move with an
        // unchanged state; the state callback comes only on a real change.
        for (PanelSlideListener listener : listeners)
            listener.onPanelSlide(panel(), offset);
        if (previous != newState)
            for (PanelSlideListener listener : listeners)
                listener.onPanelStateChanged(panel(), previous, newState);
    }

    /**
     * The panel takes every touch on it, so none reaches the content behind it; a tap on the strip
     * that none of its buttons takes is the panel's own click.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The tap toggles only when the gesture began in the strip, since tracking is set at
        // touch-down. A tap lower on the expanded panel changes nothing.
        panel().setOnClickListener(v -> {
            if (tracking)
                setPanelState(offset > 0 ? PanelState.COLLAPSED : PanelState.EXPANDED);
        });
    }

    private int collapsedTop() {
        return getHeight() - panelHeight;
    }

    private int panelTop() {
        // Linear between the two ends: height 1000 and strip 100 give a collapsed top of 900, and
        // offset 0.5 puts the top at 450.
        return state == PanelState.HIDDEN ? getHeight() : Math.round(collapsedTop() * (1 - offset));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Content stops above the strip, so the collapsed panel does not cover its bottom. The
        // panel gets the full height and slides instead of resizing; both children get exact specs
        // whatever their layout params say.
        getChildAt(0).measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(height - panelHeight, 0), MeasureSpec.EXACTLY));
        panel().measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, r - l, Math.max(b - t - panelHeight, 0));
        int top = panelTop();
        // Only the top moves, so when collapsed most of the panel lies below the visible area.
        panel().layout(0, top, r - l, top + b - t);
    }

    private boolean inStrip(MotionEvent event) {
        int top = panelTop();
        // Only the panel's top panelHeight pixels, wherever the panel now sits, start a drag or
        // tap.
        return event.getY() >= top && event.getY() <= top + panelHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // The down is never intercepted, so buttons in the strip still get it; the start
            // position is kept for the slop test and the drag.
            case MotionEvent.ACTION_DOWN:
                tracking = inStrip(event);
                dragging = false;
                downY = event.getY();
                downOffset = offset;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture from the children once a strip touch moves vertically past the
                // slop; later events then come to onTouchEvent.
                return tracking && Math.abs(event.getY() - downY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down; it does the same bookkeeping and keeps
                // the gesture only if it began in the strip.
                onInterceptTouchEvent(event);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                // A collapsed top of zero or less leaves no room to slide and would divide by zero
                // below.
                if (!tracking || collapsedTop() <= 0)
                    return false;
                dragging = dragging || Math.abs(event.getY() - downY) > touchSlop;
                if (dragging) {
                    // A finger that moves up the whole slide distance adds 1 to offset, and the
                    // result is clamped to 0..1. With collapsed top 900, a 450 px upward drag from
                    // offset 0 gives 0.5.
                    offset = Math.max(0, Math.min(1, downOffset - (event.getY() - downY) / collapsedTop()));
                    changeState(PanelState.DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking)
                    return false;
                tracking = false;
                // After a drag the panel settles on the nearer end, expanding past halfway. An up
                // without a drag toggles, while a cancel without a drag leaves the state as it is.
                if (dragging)
                    setPanelState(offset > 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                else if (event.getActionMasked() == MotionEvent.ACTION_UP)
                    setPanelState(offset > 0 ? PanelState.COLLAPSED : PanelState.EXPANDED);
                return true;
        }
        return false;
    }
}
