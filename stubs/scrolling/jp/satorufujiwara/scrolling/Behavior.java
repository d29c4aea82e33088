package jp.satorufujiwara.scrolling;

import android.view.View;

/** Stand-in (see MaterialScrollingLayout): moves a target as the list scrolls. */
public abstract class Behavior {
    protected abstract void onScrolled(View target, int scrollY);
}
