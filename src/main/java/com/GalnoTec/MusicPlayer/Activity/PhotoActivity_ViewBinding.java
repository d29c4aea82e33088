/*
 * Connects PhotoActivity's view fields and click handlers to its inflated layout. The constructor
 * fills twenty-nine plain view fields. It then binds iv_search as both a field and a click target,
 * and attaches debounced listeners to sixteen more views that have no field on the activity, each
 * forwarding to one activity method. Those seventeen clickable views are kept in view_ fields so
 * unbind can remove their listeners. unbind nulls the activity's fields first, then detaches the
 * listeners, and must run only once.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.CustomClass.HorizontalListView;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.MultiTouchController.PhotoSorterView;

/**
 * Binds PhotoActivity's annotated fields and click handlers to the views of its layout.
 */
public class PhotoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private PhotoActivity target;

    /**
     * One field per view that gets a click listener, held only so unbind can detach it; the
     * activity never sees these.
     */
    private View view_iv_back;
    private View view_btnCancelBlur;
    private View view_btnCancelImageBlur;
    private View view_btnFrameCancel;
    private View view_btnColorCancel;
    private View view_btnEffectCancel;
    private View view_btnFontCancel;
    private View view_btnCancel;
    private View view_icon_back;
    private View view_btnChangeImage;
    private View view_btnOpenBlur;
    private View view_btnSelectColor;
    private View view_btnSelectFont;
    private View view_btnAddCustomText;
    private View view_btnSelectFrame;
    private View view_btnSelectTint;
    private View view_iv_search;

    /**
     * source is the inflated root to search. The target's fields are assigned directly from this
     * class, so they must not be private.
     */
    public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup here is required: a missing id, or a view of another class, fails at once
        // with the quoted field name instead of leaving a null field for PhotoActivity to hit
        // later.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        target.gvFontList = Utils.findRequiredViewAsType(source, R.id.gvFontList, "field 'gvFontList'", GridView.class);
        // The three horizontal lists are typed as the app's HorizontalListView, so the layout must
        // declare that class for these ids or the type check fails.
        target.hlv_color_list = Utils.findRequiredViewAsType(source, R.id.hlv_color_list, "field 'hlv_color_list'", HorizontalListView.class);
        target.hlv_frame_list = Utils.findRequiredViewAsType(source, R.id.hlv_frame_list, "field 'hlv_frame_list'", HorizontalListView.class);
        target.hlv_tint_effect = Utils.findRequiredViewAsType(source, R.id.hlv_tint_effect, "field 'hlv_tint_effect'", HorizontalListView.class);
        // The field name horizontalScrollView differs from its id horizontal_scroll; the error
        // description quotes the field name.
        target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll, "field 'horizontalScrollView'", HorizontalScrollView.class);
        target.iv_display_image = Utils.findRequiredViewAsType(source, R.id.iv_display_image, "field 'iv_display_image'", ImageView.class);
        target.iv_frame = Utils.findRequiredViewAsType(source, R.id.iv_frame, "field 'iv_frame'", ImageView.class);
        target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
        target.llBlurChange = Utils.findRequiredViewAsType(source, R.id.llBlurChange, "field 'llBlurChange'", LinearLayout.class);
        target.llColorSelect = Utils.findRequiredViewAsType(source, R.id.llColorSelect, "field 'llColorSelect'", LinearLayout.class);
        target.llEffect = Utils.findRequiredViewAsType(source, R.id.llEffect, "field 'llEffect'", LinearLayout.class);
        target.llFrameSelect = Utils.findRequiredViewAsType(source, R.id.llFrameSelect, "field 'llFrameSelect'", LinearLayout.class);
        target.ll_font_select = Utils.findRequiredViewAsType(source, R.id.ll_font_select, "field 'll_font_select'", LinearLayout.class);
        target.ll_menu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'll_menu'", LinearLayout.class);
        // photoSorterView must be the PhotoSorterView class from the MultiTouchController package,
        // or the cast check fails.
        target.photoSorterView = Utils.findRequiredViewAsType(source, R.id.photoSorterView, "field 'photoSorterView'", PhotoSorterView.class);
        target.radioGroupGravity = Utils.findRequiredViewAsType(source, R.id.radioGroupGravity, "field 'radioGroupGravity'", RadioGroup.class);
        target.radioGroupStyle = Utils.findRequiredViewAsType(source, R.id.radioGroupStyle, "field 'radioGroupStyle'", RadioGroup.class);
        target.radio_bold = Utils.findRequiredViewAsType(source, R.id.radio_bold, "field 'radio_bold'", RadioButton.class);
        target.radio_center = Utils.findRequiredViewAsType(source, R.id.radio_center, "field 'radio_center'", RadioButton.class);
        target.radio_italic = Utils.findRequiredViewAsType(source, R.id.radio_italic, "field 'radio_italic'", RadioButton.class);
        target.radio_left = Utils.findRequiredViewAsType(source, R.id.radio_left, "field 'radio_left'", RadioButton.class);
        target.radio_normal = Utils.findRequiredViewAsType(source, R.id.radio_normal, "field 'radio_normal'", RadioButton.class);
        target.radio_right = Utils.findRequiredViewAsType(source, R.id.radio_right, "field 'radio_right'", RadioButton.class);
        // sbBlur and seekbar_line_spacing are bound as SeekBar only; no progress listener is
        // attached here.
        target.sbBlur = Utils.findRequiredViewAsType(source, R.id.sbBlur, "field 'sbBlur'", SeekBar.class);
        target.seekbar_line_spacing = Utils.findRequiredViewAsType(source, R.id.seekbar_line_spacing, "field 'seekbar_line_spacing'", SeekBar.class);
        target.tvBlur = Utils.findRequiredViewAsType(source, R.id.tvBlur, "field 'tvBlur'", TextView.class);
        target.tv_extra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'tv_extra'", TextView.class);
        target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
        // iv_search is the only view here bound both as a field and with a click handler; a tap
        // calls SaveImagePress.
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'SaveImagePress'");
        target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
        view_iv_search = view;
        // Debounced, so a rapid double tap runs the activity method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SaveImagePress();
            }
        });
        // From here on the views get no field on the activity, only a debounced click that
        // forwards to the method named in the description.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'setBack'");
        view_iv_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBack();
            }
        });
        // btnCancelBlur and btnCancelImageBlur call two different methods, CancelBlur and
        // CancelBlurLayout.
        view = Utils.findRequiredView(source, R.id.btnCancelBlur, "method 'CancelBlur'");
        view_btnCancelBlur = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.CancelBlur();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancelImageBlur, "method 'CancelBlurLayout'");
        view_btnCancelImageBlur = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.CancelBlurLayout();
            }
        });
        // btnFrameCancel forwards to ConfirmColorLayout, btnColorCancel to CancelColorLayout,
        // btnEffectCancel to CancelEffectLayout and btnFontCancel to CancelFontLayout.
        view = Utils.findRequiredView(source, R.id.btnFrameCancel, "method 'ConfirmColorLayout'");
        view_btnFrameCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ConfirmColorLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnColorCancel, "method 'CancelColorLayout'");
        view_btnColorCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.CancelColorLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnEffectCancel, "method 'CancelEffectLayout'");
        view_btnEffectCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.CancelEffectLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFontCancel, "method 'CancelFontLayout'");
        view_btnFontCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.CancelFontLayout();
            }
        });
        // btnCancel and icon_back both forward to CancelFrameLayout, so a tap on either runs the
        // same code.
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'CancelFrameLayout'");
        view_btnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.CancelFrameLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_back, "method 'CancelFrameLayout'");
        view_icon_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.CancelFrameLayout();
            }
        });
        // Each remaining button forwards to its own method: ChangeImage, OpenBlurLayout,
        // OpenChangeColorLayout, OpenChangeFontLayout, OpenCustomText, OpenFrameLayout and
        // OpenTintLayout.
        view = Utils.findRequiredView(source, R.id.btnChangeImage, "method 'ChangeImage'");
        view_btnChangeImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ChangeImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnOpenBlur, "method 'OpenBlurLayout'");
        view_btnOpenBlur = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OpenBlurLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSelectColor, "method 'OpenChangeColorLayout'");
        view_btnSelectColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OpenChangeColorLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSelectFont, "method 'OpenChangeFontLayout'");
        view_btnSelectFont = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OpenChangeFontLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAddCustomText, "method 'OpenCustomText'");
        view_btnAddCustomText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OpenCustomText();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSelectFrame, "method 'OpenFrameLayout'");
        view_btnSelectFrame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OpenFrameLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSelectTint, "method 'OpenTintLayout'");
        view_btnSelectTint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OpenTintLayout();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target into a local and clears the field before anything else, so a second
        // call finds null and throws.
        PhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling all thirty of the activity's view fields drops its references to the layout's
        // views.
        target.frameLayout = null;
        target.gvFontList = null;
        target.hlv_color_list = null;
        target.hlv_frame_list = null;
        target.hlv_tint_effect = null;
        target.horizontalScrollView = null;
        target.iv_display_image = null;
        target.iv_frame = null;
        target.linearlayout = null;
        target.llBlurChange = null;
        target.llColorSelect = null;
        target.llEffect = null;
        target.llFrameSelect = null;
        target.ll_font_select = null;
        target.ll_menu = null;
        target.photoSorterView = null;
        target.radioGroupGravity = null;
        target.radioGroupStyle = null;
        target.radio_bold = null;
        target.radio_center = null;
        target.radio_italic = null;
        target.radio_left = null;
        target.radio_normal = null;
        target.radio_right = null;
        target.sbBlur = null;
        target.seekbar_line_spacing = null;
        target.tvBlur = null;
        target.tv_extra = null;
        target.tv_header_name = null;
        target.iv_search = null;

        // Each listener is removed before its reference is dropped, so a late click no longer
        // reaches the unbound activity.
        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_btnCancelBlur.setOnClickListener(null);
        view_btnCancelBlur = null;
        view_btnCancelImageBlur.setOnClickListener(null);
        view_btnCancelImageBlur = null;
        view_btnFrameCancel.setOnClickListener(null);
        view_btnFrameCancel = null;
        view_btnColorCancel.setOnClickListener(null);
        view_btnColorCancel = null;
        view_btnEffectCancel.setOnClickListener(null);
        view_btnEffectCancel = null;
        view_btnFontCancel.setOnClickListener(null);
        view_btnFontCancel = null;
        view_btnCancel.setOnClickListener(null);
        view_btnCancel = null;
        view_icon_back.setOnClickListener(null);
        view_icon_back = null;
        view_btnChangeImage.setOnClickListener(null);
        view_btnChangeImage = null;
        view_btnOpenBlur.setOnClickListener(null);
        view_btnOpenBlur = null;
        view_btnSelectColor.setOnClickListener(null);
        view_btnSelectColor = null;
        view_btnSelectFont.setOnClickListener(null);
        view_btnSelectFont = null;
        view_btnAddCustomText.setOnClickListener(null);
        view_btnAddCustomText = null;
        view_btnSelectFrame.setOnClickListener(null);
        view_btnSelectFrame = null;
        view_btnSelectTint.setOnClickListener(null);
        view_btnSelectTint = null;
        // iv_search is detached last, though the activity's field for it was already nulled above;
        // this block uses only this object's own references, so that order is harmless.
        view_iv_search.setOnClickListener(null);
        view_iv_search = null;
    }
}
