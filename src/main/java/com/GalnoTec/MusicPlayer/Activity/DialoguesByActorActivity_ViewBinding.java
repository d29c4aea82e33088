/*
 * The constructor finds each view under source, writes sixteen of them into the activity's fields,
 * and attaches debounced click listeners to thirteen. Each listener calls a handler method on the
 * activity, and unbind() reverses both steps. Handlers are shared: four retry views call
 * SetRetryName, three call setRetry, and two call SetOkay. Construction must complete before
 * unbind(), which may run only once.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.GalnoTec.MusicPlayer.R;

/**
 * Binds DialoguesByActorActivity's annotated fields and click handlers to the views of its layout.
 */
public class DialoguesByActorActivity_ViewBinding implements Unbinder {
    /**
     * This is nulled by unbind(), and that null is how a repeated unbind() is detected.
     */
    private DialoguesByActorActivity target;

    /**
     * There is one field per clickable view. They exist so unbind() can remove each listener, and
     * activity fields are cleared separately.
     */
    private View view_iv_retry;
    private View view_iv_retry_name;
    private View view_btn_retry_name;
    private View view_btn_retry_nointernet_name;
    private View view_iv_re_open_name;
    private View view_btn_retry;
    private View view_iv_re_open;
    private View view_iv_ok;
    private View view_btn_ok;
    private View view_iv_search;
    private View view_iv_back;
    private View view_iv_search_cancel;
    private View view_iv_search_back;

    public DialoguesByActorActivity_ViewBinding(final DialoguesByActorActivity target, View source) {
        this.target = target;

        // This holds each clickable view between lookup and storing, and is reused for the next
        // one.
        View view;
        // Each lookup throws, quoting the given description, if the id is missing from the layout
        // or has another view type. A layout change that drops a view therefore fails when the
        // binding is built.
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.pinnedHeaderListView = Utils.findRequiredViewAsType(source, R.id.pin_listview, "field 'pinnedHeaderListView'", PinnedHeaderListView.class);
        target.lv_dialogues = Utils.findRequiredViewAsType(source, R.id.lv_dialogues, "field 'lv_dialogues'", ListView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_hint, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
        target.ll_hint_list = Utils.findRequiredViewAsType(source, R.id.ll_hint_list, "field 'll_hint_list'", LinearLayout.class);
        target.ll_dialog_list = Utils.findRequiredViewAsType(source, R.id.ll_dialog_list, "field 'll_dialog_list'", LinearLayout.class);
        // The field tv_header is bound to the id tv_header_name, so renaming either one means
        // changing this line.
        target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header'", TextView.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
        target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
        target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
        target.ll_no_data_name = Utils.findRequiredViewAsType(source, R.id.ll_no_data_name, "field 'll_no_data_name'", LinearLayout.class);
        target.ll_no_internet_name = Utils.findRequiredViewAsType(source, R.id.ll_no_internet_name, "field 'll_no_internet_name'", LinearLayout.class);
        // iv_search_back is both a field and a click target. It is looked up once, cast for the
        // field, and kept uncast for its listener.
        view = Utils.findRequiredView(source, R.id.iv_search_back, "field 'iv_search_back' and method 'setIvSearchBack'");
        target.iv_search_back = Utils.castView(view, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
        view_iv_search_back = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread
        // re-enables clicks, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvSearchBack();
            }
        });
        // Here iv_retry calls SetRetryName, so name and internet retries share one handler in this
        // activity.
        view = Utils.findRequiredView(source, R.id.iv_retry, "method 'SetRetryName'");
        view_iv_retry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SetRetryName();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_retry_name, "method 'SetRetryName'");
        view_iv_retry_name = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SetRetryName();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_retry_name, "method 'SetRetryName'");
        view_btn_retry_name = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SetRetryName();
            }
        });
        // btn_retry_nointernet_name also goes to SetRetryName; this activity has no separate
        // internet retry handler.
        view = Utils.findRequiredView(source, R.id.btn_retry_nointernet_name, "method 'SetRetryName'");
        view_btn_retry_nointernet_name = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SetRetryName();
            }
        });
        // iv_re_open_name, btn_retry and iv_re_open all call setRetry.
        view = Utils.findRequiredView(source, R.id.iv_re_open_name, "method 'setRetry'");
        view_iv_re_open_name = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRetry();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
        view_btn_retry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRetry();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_re_open, "method 'setRetry'");
        view_iv_re_open = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRetry();
            }
        });
        // iv_ok and btn_ok both call SetOkay, so renaming that handler means changing both
        // bindings.
        view = Utils.findRequiredView(source, R.id.iv_ok, "method 'SetOkay'");
        view_iv_ok = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SetOkay();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'SetOkay'");
        view_btn_ok = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SetOkay();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'setSearchLayout'");
        view_iv_search = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setSearchLayout();
            }
        });
        // iv_back calls setIvBack, a handler separate from iv_search_back's setIvSearchBack.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'setIvBack'");
        view_iv_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'iv_search_cancel'");
        view_iv_search_cancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_search_cancel();
            }
        });
    }

    @Override
    public void unbind() {
        DialoguesByActorActivity target = this.target;
        // Only the first call proceeds; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is marked unbound before any field is cleared.
        this.target = null;

        // Each activity field set by the constructor is nulled, so the activity holds no view
        // references after unbind().
        target.ll_search = null;
        target.et_search = null;
        target.pinnedHeaderListView = null;
        target.lv_dialogues = null;
        target.swipeRefreshLayout = null;
        target.linearlayout = null;
        target.ll_hint_list = null;
        target.ll_dialog_list = null;
        target.tv_header = null;
        target.ll_main = null;
        target.ll_no_data = null;
        target.ll_no_internet = null;
        target.ll_no_record = null;
        target.ll_no_data_name = null;
        target.ll_no_internet_name = null;
        // Only the field for iv_search_back is cleared here; its listener is removed at the end.
        target.iv_search_back = null;

        // Each listener is detached before its reference is dropped, so the views no longer reach
        // the activity. None of these may be null, which holds only after a completed constructor.
        view_iv_retry.setOnClickListener(null);
        view_iv_retry = null;
        view_iv_retry_name.setOnClickListener(null);
        view_iv_retry_name = null;
        view_btn_retry_name.setOnClickListener(null);
        view_btn_retry_name = null;
        view_btn_retry_nointernet_name.setOnClickListener(null);
        view_btn_retry_nointernet_name = null;
        view_iv_re_open_name.setOnClickListener(null);
        view_iv_re_open_name = null;
        view_btn_retry.setOnClickListener(null);
        view_btn_retry = null;
        view_iv_re_open.setOnClickListener(null);
        view_iv_re_open = null;
        view_iv_ok.setOnClickListener(null);
        view_iv_ok = null;
        view_btn_ok.setOnClickListener(null);
        view_btn_ok = null;
        view_iv_search.setOnClickListener(null);
        view_iv_search = null;
        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_iv_search_cancel.setOnClickListener(null);
        view_iv_search_cancel = null;
        view_iv_search_back.setOnClickListener(null);
        view_iv_search_back = null;
    }
}
