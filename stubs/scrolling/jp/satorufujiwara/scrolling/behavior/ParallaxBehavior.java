package jp.satorufujiwara.scrolling.behavior;

import android.view.View;

import jp.satorufujiwara.scrolling.Behavior;

/** Stand-in (see MaterialScrollingLayout): the header scrolls away at half the list's speed. */
public class ParallaxBehavior extends Behavior {
    @Override
    protected void onScrolled(View target, int scrollY) {
        target.setTranslationY(-Math.min(scrollY, target.getHeight()) / 2f);
    }
}
