/*
 * Binds SongsTabActivity's pager, toolbar and tab layout to the views with matching ids in the
 * given root, and clears them in unbind. A view that is missing or of the wrong type makes the
 * constructor throw. unbind may run once; a second call throws because target is already null.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;
import com.google.android.material.tabs.TabLayout;

public class SongsTabActivity_ViewBinding implements Unbinder {
    private SongsTabActivity target;

    public SongsTabActivity_ViewBinding(SongsTabActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.song_view_pager, "field 'viewPager'", ViewPager.class);
        target.tool_bar_tab = Utils.findRequiredViewAsType(source, R.id.tool_bar_tab, "field 'tool_bar_tab'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        SongsTabActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tool_bar_tab = null;
        target.tabLayout = null;
    }
}
