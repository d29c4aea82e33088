/*
 * Keeps one bubble's settings in fields set by chained setters, many of them alias names
 * forwarding to one field, and builds a fresh PopupWindow from them on each show. show hides any
 * current bubble, waits for the anchor to be attached if needed, inflates the layout into a padded
 * rounded background, attaches the stored click listeners by view id, and places the window below,
 * above or in the screen centre. popupWindow holds only the bubble on screen, and outside-touch
 * handling checks it so an old window never closes a newer one.
 */
package com.GalnoTec.MusicPlayer.CustomClass.tooltip;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A tutorial tooltip: a layout shown in a rounded bubble next to an anchor view. One instance can be
 * reconfigured and shown again for each step of a tour. Setters have a few names (callers use them all).
 */
public class TipPopup {

    private final Activity activity;
    private PopupWindow popupWindow;
    private View anchor;
    private int layoutRes;
    private int gravity = Gravity.BOTTOM;
    private int backgroundColor = 0xEE4D4D4D;
    private int outlineColor = 0xCC8E8E8E;
    private float radius;
    private float margin;
    /**
     * Used both as the anchor-to-bubble gap and, divided by four, as the outline width.
     */
    private float arrowSize;
    private int offset;
    private boolean cancelable = true;
    private View.OnTouchListener outsideTouchListener;
    /**
     * Listeners keyed by view id within the layout; showLayout clears them, so register them after
     * choosing the layout.
     */
    private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

    private TipPopup(Activity activity) {
        this.activity = activity;
    }

    public static TipPopup create(Activity activity) {
        return new TipPopup(activity);
    }

    public static TipPopup with(Activity activity) {
        return create(activity);
    }

    public TipPopup anchorTo(View view) {
        anchor = view;
        return this;
    }

    public TipPopup setTarget(View view) {
        return anchorTo(view);
    }

    public TipPopup setAnchorView(View view) {
        return anchorTo(view);
    }

    public TipPopup setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public TipPopup setTipColor(int color) {
        return setBackgroundColor(color);
    }

    /** The colour of the bubble's outline (shadow). */
    public TipPopup setOutlineColor(int color) {
        outlineColor = color;
        return this;
    }

    public TipPopup setOverlayColor(int color) {
        return setOutlineColor(color);
    }

    public TipPopup setShadowColor(int color) {
        return setOutlineColor(color);
    }

    public TipPopup setRadius(float px) {
        radius = px;
        return this;
    }

    public TipPopup setCornerRadius(float px) {
        return setRadius(px);
    }

    public TipPopup setMargin(float px) {
        margin = px;
        return this;
    }

    /** The gap between the anchor and the bubble. */
    public TipPopup setPadding(float px) {
        arrowSize = px;
        return this;
    }

    public TipPopup setArrowSize(float px) {
        return setPadding(px);
    }

    public TipPopup setArrowHeight(float px) {
        return setPadding(px);
    }

    public TipPopup setOffset(int px) {
        offset = px;
        return this;
    }

    public TipPopup showLayout(int layout, int gravity) {
        layoutRes = layout;
        this.gravity = gravity;
        clickListeners.clear();
        return this;
    }

    public TipPopup setLayout(int layout, int gravity) {
        return showLayout(layout, gravity);
    }

    public TipPopup setContentLayout(int layout, int gravity) {
        return showLayout(layout, gravity);
    }

    /** Whether a touch outside the bubble closes it (the outside-touch listener runs either way). */
    public TipPopup setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TipPopup setHideOnOutsideTouch(boolean hide) {
        return setCancelable(hide);
    }

    public TipPopup setOutsideTouchable(boolean hide) {
        return setCancelable(hide);
    }

    public TipPopup setDismissible(boolean hide) {
        return setCancelable(hide);
    }

    public TipPopup setOutSideTouchHideListener(View.OnTouchListener listener) {
        outsideTouchListener = listener;
        return this;
    }

    public TipPopup setClickListener(int viewId, View.OnClickListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    public TipPopup setOnViewClickListener(int viewId, View.OnClickListener listener) {
        return setClickListener(viewId, listener);
    }

    public TipPopup setViewClickListener(int viewId, View.OnClickListener listener) {
        return setClickListener(viewId, listener);
    }

    public void show() {
        // Hiding first keeps at most one bubble from this instance on screen.
        hide();
        // Without an anchor or layout, or while the activity is finishing, the call only hides.
        if (anchor == null || layoutRes == 0 || activity.isFinishing()) {
            return;
        }
        if (anchor.getWindowToken() == null) {
            // Called from onCreate: show once the anchor is attached to the window.
            final View pending = anchor;
            // The retry runs once after the post; it is dropped if the anchor was changed
            // meanwhile, and if the anchor still has no window token nothing is posted again.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    if (anchor == pending && pending.getWindowToken() != null) {
                        show();
                    }
                }
            });
            return;
        }
        FrameLayout bubble = new FrameLayout(activity);
        // The margin becomes inner padding between the outline and the content, truncated to whole
        // pixels.
        int pad = (int) margin;
        bubble.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(radius);
        // The outline is a quarter of arrowSize but at least 1 px: arrowSize 10 gives 2 px, 0
        // gives 1 px.
        background.setStroke(Math.max(1, (int) (arrowSize / 4)), outlineColor);
        bubble.setBackground(background);
        LayoutInflater.from(activity).inflate(layoutRes, bubble, true);
        for (int i = 0; i < clickListeners.size(); i++) {
            View view = bubble.findViewById(clickListeners.keyAt(i));
            if (view != null) {
                view.setOnClickListener(clickListeners.valueAt(i));
            }
        }
        final PopupWindow window = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The window is not focusable, so the activity keeps focus; being outside-touchable,
        // touches elsewhere reach the interceptor as ACTION_OUTSIDE.
        window.setOutsideTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                // Hides only if this window is still the current one, so an older bubble's
                // interceptor cannot close a newer bubble; the listener runs even when not
                // cancelable.
                if (cancelable && popupWindow == window) {
                    hide();
                }
                if (outsideTouchListener != null) {
                    outsideTouchListener.onTouch(v, event);
                }
                // Returning true consumes the outside event; other touches return false and reach
                // the bubble's views.
                return true;
            }
        });
        popupWindow = window;
        // arrowSize is truncated before offset is added: 12.7 and 4 give 16.
        int gap = (int) arrowSize + offset;
        // Only the vertical bits of gravity are read; CENTER_VERTICAL centres the bubble on the
        // screen, the anchor serving only to reach its window.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            // Measured before showing so its height is known; the offset lifts the bubble from
            // below the anchor to above it, e.g. anchor 48, bubble 100, gap 16 gives -164.
            bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            window.showAsDropDown(anchor, 0, -anchor.getHeight() - bubble.getMeasuredHeight() - gap);
        } else {
            window.showAsDropDown(anchor, 0, gap);
        }
    }

    public void hide() {
        if (popupWindow != null) {
            // The field is cleared before dismissing, so popupWindow never points at a dismissed
            // window.
            PopupWindow window = popupWindow;
            popupWindow = null;
            if (window.isShowing()) {
                window.dismiss();
            }
        }
    }

    public void dismiss() {
        hide();
    }
}
