/*
 * Blocks scrolling by default: while the flag is false, both touch hooks return false. The view
 * then neither takes touches from its children nor reacts to them.
 */
package com.GalnoTec.MusicPlayer.CustomClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that scrolls only once setScrolling(true) is called (content taller than the view). */
public class MyScrollView extends ScrollView {

    private boolean scrolling;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so super is not called while the flag is false and the base class never
        // starts a drag.
        return scrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrolling && super.onTouchEvent(ev);
    }
}
