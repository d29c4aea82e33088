/*
 * Shows the adapter's items from position current onward, at most three at once; fill() rebuilds
 * the stack after each swipe, adapter change or reset. onInterceptTouchEvent watches each gesture
 * and takes it over once it becomes a horizontal drag. onTouchEvent then moves and tilts the top
 * card and, on release, either calls swipe() or snaps the card back. swipe() advances current and
 * rebuilds before notifying the listener, so the listener gets the swiped card's position while
 * the stack already shows the next one.
 */
package com.GalnoTec.MusicPlayer.CustomClass.SwipeStack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards from an adapter: the top card follows a horizontal drag and, let go far enough
 * to one side, leaves the stack; the listener hears of each swipe and of the empty stack.
 */
public class SwipeStack extends FrameLayout {

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }

    private static final int VISIBLE_CARDS = 3;
    private Adapter adapter;
    private SwipeStackListener listener;
    private int current;
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // A new adapter starts from its first item. Data changes through the observer keep current
        // where it is.
        current = 0;
        fill();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public void resetStack() {
        current = 0;
        fill();
    }

    private void fill() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Example: with 5 items and current 3, last is 5, so cards 4 and then 3 are added. Once
        // current reaches the count, nothing is added and the frame stays empty.
        int last = Math.min(current + VISIBLE_CARDS, adapter.getCount());
        // The top card is added last so it draws above the others.
        for (int i = last - 1; i >= current; i--) {
            View card = adapter.getView(i, null, this);
            // Each card further back shrinks by 5%, giving scales of 1.0, 0.95 and 0.90 for the
            // three visible cards.
            float depth = (i - current) * 0.05f;
            card.setScaleX(1 - depth);
            card.setScaleY(1 - depth);
            addView(card);
        }
    }

    private View topCard() {
        // The child added last is the item at position current.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void swipe(boolean right) {
        // position keeps the swiped index while current moves past it. fill() then discards the
        // dragged card, so its translation needs no reset.
        int position = current++;
        fill();
        if (listener != null) {
            if (right) {
                listener.onViewSwipedToRight(position);
            } else {
                listener.onViewSwipedToLeft(position);
            }
            // Example: with 2 items, swiping position 1 makes current 2, so onStackEmpty follows
            // the swipe callback.
            if (current >= adapter.getCount()) {
                listener.onStackEmpty();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only after the finger passes the system touch slop and moves more
                // sideways than up or down. Until then, children such as buttons on a card still
                // receive the touches.
                dragging = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View card = topCard();
        if (card == null) {
            return false;
        }
        // dx is measured from downX, which was set on ACTION_DOWN either here or in
        // onInterceptTouchEvent.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event, so the start point is recorded here
                // instead.
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                // Tilts 20 degrees per full width of drag; 150 px on a 600 px wide stack gives 5
                // degrees. max(1, …) avoids dividing by zero before layout.
                card.setRotation(dx / Math.max(1, getWidth()) * 20);
                return true;
            case MotionEvent.ACTION_UP:
                // The threshold is a third of the width, 200 px on a 600 px stack. The sign of dx
                // picks the side.
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipe(dx > 0);
                } else {
                    card.setTranslationX(0);
                    card.setRotation(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture puts the card back, as a short release would.
                card.setTranslationX(0);
                card.setRotation(0);
                return true;
        }
        return false;
    }
}
