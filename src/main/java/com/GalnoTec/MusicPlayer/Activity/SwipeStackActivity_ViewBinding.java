/*
 * Connects SwipeStackActivity's search icon, header text and swipe stack to their views in the
 * given root, and sends clicks on the back-home view to SetBack. A missing or wrongly typed view
 * makes the constructor throw. unbind clears the fields and the click listener and may run only
 * once; a second call throws.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.CustomClass.SwipeStack.SwipeStack;
import com.GalnoTec.MusicPlayer.R;

public class SwipeStackActivity_ViewBinding implements Unbinder {
    private SwipeStackActivity target;

    /**
     * Held only so unbind can remove the click listener from this view.
     */
    private View viewBackHome;

    public SwipeStackActivity_ViewBinding(final SwipeStackActivity target, View source) {
        this.target = target;

        View view;
        target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
        target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
        target.swipeStack = Utils.findRequiredViewAsType(source, R.id.swipeStack, "field 'swipeStack'", SwipeStack.class);
        view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'SetBack'");
        viewBackHome = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a fast double tap calls SetBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SetBack();
            }
        });
    }

    @Override
    public void unbind() {
        SwipeStackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_search = null;
        target.tv_header_name = null;
        target.swipeStack = null;

        viewBackHome.setOnClickListener(null);
        viewBackHome = null;
    }
}
