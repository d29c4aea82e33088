/*
 * Connects ThemeSelectActivity's header layout, apply button and two six-view lists to their
 * views. It sends clicks on the apply button and the back icon to ApplyTheme and SetBack. Each
 * lookup throws if the id is missing or the view has the wrong type, so a constructor that
 * finishes leaves every field set. unbind clears the fields and both listeners and may run only
 * once; a second call throws because target is already null.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;
import com.GalnoTec.MusicPlayer.R;

public class ThemeSelectActivity_ViewBinding implements Unbinder {
    private ThemeSelectActivity target;

    private View viewApplyTheme;

    private View viewBack;

    public ThemeSelectActivity_ViewBinding(final ThemeSelectActivity target, View source) {
        this.target = target;

        View view;
        target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
        // tv_apply_theme is both a field and a click target, so the view is found once, cast for
        // the field, and kept in viewApplyTheme for unbind.
        view = Utils.findRequiredView(source, R.id.tv_apply_theme, "field 'tv_apply_theme' and method 'ApplyTheme'");
        target.tv_apply_theme = Utils.castView(view, R.id.tv_apply_theme, "field 'tv_apply_theme'", TextView.class);
        viewApplyTheme = view;
        // Debouncing means a fast double tap on apply calls ApplyTheme, and so restartApp, only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ApplyTheme();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'SetBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SetBack();
            }
        });
        // The circles are listed in @BindViews order with civ_six first, so a list index equals
        // its theme number. Because each lookup throws rather than returning null, the filtered
        // list always holds six views.
        target.list_circular_imageview = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.civ_six, "field 'list_circular_imageview'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.civ_one, "field 'list_circular_imageview'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.civ_two, "field 'list_circular_imageview'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.civ_three, "field 'list_circular_imageview'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.civ_four, "field 'list_circular_imageview'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.civ_five, "field 'list_circular_imageview'", CircleImageView.class));
        // The rows use the same order, so list_relative_layout.get(n) is the row that ThemeSelect
        // maps to theme n.
        target.list_relative_layout = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.rl_six, "field 'list_relative_layout'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'list_relative_layout'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'list_relative_layout'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'list_relative_layout'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_four, "field 'list_relative_layout'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_five, "field 'list_relative_layout'", RelativeLayout.class));
    }

    @Override
    public void unbind() {
        ThemeSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_header = null;
        target.tv_apply_theme = null;
        target.list_circular_imageview = null;
        target.list_relative_layout = null;

        // Removing the listeners stops these views from calling into the activity after unbind.
        viewApplyTheme.setOnClickListener(null);
        viewApplyTheme = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
