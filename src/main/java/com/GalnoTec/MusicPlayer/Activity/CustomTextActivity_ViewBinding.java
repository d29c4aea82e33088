/*
 * Connects CustomTextActivity to its layout. The constructor looks up each view by id, stores it
 * in the matching activity field and sets click listeners on six views that call the activity's
 * handlers. The clickable views are also kept here so unbind can remove their listeners. unbind
 * then nulls every field and stored view, and can run only once.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;

public class CustomTextActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private CustomTextActivity target;

    /**
     * Clickable views kept only so that unbind can detach their listeners.
     */
    private View customTextView;
    private View clearAllView;
    private View doneView;
    private View fontView;
    private View textColorView;
    private View backHomeView;

    public CustomTextActivity_ViewBinding(CustomTextActivity target,
            View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an error naming the quoted field when the layout lacks
        // the id or the view has another type, so a layout mismatch shows up as soon as the screen
        // opens.
        target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
        target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
        // The text field is both a bound field and a click target, so it is found once as a plain
        // View and then cast; the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.et_custom_text, "field 'et_custom_text' and method 'SetFontlistClose'");
        target.et_custom_text = Utils.castView(view, R.id.et_custom_text, "field 'et_custom_text'", EditText.class);
        customTextView = view;
        // DebouncingOnClickListener drops clicks until a re-enable it posts to the main thread has
        // run. That block is shared by all its instances, so two quick taps, even on different
        // buttons, run only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.SetFontlistClose();
            }
        });
        target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
        target.radioGroup_style = Utils.findRequiredViewAsType(source, R.id.radioGroup_style, "field 'radioGroup_style'", RadioGroup.class);
        target.radioGroup_gravity = Utils.findRequiredViewAsType(source, R.id.radioGroup_gravity, "field 'radioGroup_gravity'", RadioGroup.class);
        target.radioBold = Utils.findRequiredViewAsType(source, R.id.radioBold, "field 'radioBold'", RadioButton.class);
        target.radioItalic = Utils.findRequiredViewAsType(source, R.id.radioItalic, "field 'radioItalic'", RadioButton.class);
        target.radioNormal = Utils.findRequiredViewAsType(source, R.id.radioNormal, "field 'radioNormal'", RadioButton.class);
        target.radio_left = Utils.findRequiredViewAsType(source, R.id.radio_left, "field 'radio_left'", RadioButton.class);
        target.radio_center = Utils.findRequiredViewAsType(source, R.id.radio_center, "field 'radio_center'", RadioButton.class);
        target.radio_right = Utils.findRequiredViewAsType(source, R.id.radio_right, "field 'radio_right'", RadioButton.class);
        target.sb_line_space = Utils.findRequiredViewAsType(source, R.id.sb_line_space, "field 'sb_line_space'", SeekBar.class);
        target.ll_font_list = Utils.findRequiredViewAsType(source, R.id.ll_font_list, "field 'll_font_list'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_fontList, "field 'gridView'", GridView.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
        target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
        // Views bound only for clicks are not stored in the activity, so this class holds the only
        // reference kept for them.
        view = Utils.findRequiredView(source, R.id.tv_clear_all, "method 'ClearAllText'");
        clearAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.ClearAllText();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_done, "method 'SetDone'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.SetDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_font, "method 'SetFontPress'");
        fontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.SetFontPress();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_text_color, "method 'SetColorPress'");
        textColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.SetColorPress();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'SetBack'");
        backHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.SetBack();
            }
        });
    }

    @Override
    public void unbind() {
        CustomTextActivity target = this.target;
        // The field is copied and cleared before anything else, so a second call fails here
        // instead of reaching views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views; any code in the activity that reads these
        // fields afterwards gets null.
        target.iv_search = null;
        target.tv_header_name = null;
        target.et_custom_text = null;
        target.linearlayout = null;
        target.radioGroup_style = null;
        target.radioGroup_gravity = null;
        target.radioBold = null;
        target.radioItalic = null;
        target.radioNormal = null;
        target.radio_left = null;
        target.radio_center = null;
        target.radio_right = null;
        target.sb_line_space = null;
        target.ll_font_list = null;
        target.gridView = null;
        target.scrollview = null;
        target.iv_background = null;

        // Each listener is removed before the reference is dropped, so a later tap on these views
        // no longer reaches the activity.
        customTextView.setOnClickListener(null);
        customTextView = null;
        clearAllView.setOnClickListener(null);
        clearAllView = null;
        doneView.setOnClickListener(null);
        doneView = null;
        fontView.setOnClickListener(null);
        fontView = null;
        textColorView.setOnClickListener(null);
        textColorView = null;
        backHomeView.setOnClickListener(null);
        backHomeView = null;
    }
}
