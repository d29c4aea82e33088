/*
 * Binds a SingerSongsSearchActivity to the views under a source view. The constructor looks up
 * each view by id, stores typed views in the activity's fields, and attaches
 * DebouncingOnClickListener instances that call the activity's click methods. Each clickable view
 * is also kept in a field of this class, because unbind needs it to detach the listener. unbind
 * may run once; afterwards the activity's bound fields are null, and a second call throws
 * IllegalStateException.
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

public class SingerSongsSearchActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SingerSongsSearchActivity target;

  /**
   * Each view field below holds a clicked view only so unbind can clear its listener;
   * view2131361922, view2131361924, view2131361919 and view2131362177 hold btn_retry,
   * btn_retry_nointernet_name, btn_okay and iv_search respectively.
   */
  private View viewLlNoInternet;

  private View viewLlNoDataName;

  private View view2131361922;

  private View viewBtnRetryName;

  private View viewIvRetry;

  private View view2131361924;

  private View viewLlNoRecordName;

  private View viewIvSearchBack;

  private View view2131361919;

  private View viewIvBack;

  private View view2131362177;

  private View viewIvSearchCancel;

  private View viewLlRetry;

  /**
   * source is the root searched for every id and target receives the fields. Every lookup is
   * required, so all these ids must exist under source.
   */
  public SingerSongsSearchActivity_ViewBinding(final SingerSongsSearchActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs the raw View for its listener and, where the
    // activity has a field, a cast copy as well.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing or of the wrong type, so a layout lacking any of these ids fails here rather than
    // later.
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    target.ll_hint_list = Utils.findRequiredViewAsType(source, R.id.ll_hint_list, "field 'll_hint_list'", LinearLayout.class);
    target.ll_dialog_list = Utils.findRequiredViewAsType(source, R.id.ll_dialog_list, "field 'll_dialog_list'", LinearLayout.class);
    target.lv_dialogues = Utils.findRequiredViewAsType(source, R.id.lv_dialogues, "field 'lv_dialogues'", ListView.class);
    target.pinnedHeaderListView = Utils.findRequiredViewAsType(source, R.id.pin_listview, "field 'pinnedHeaderListView'", PinnedHeaderListView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    // ll_no_internet is both a field and a click target; it and btn_retry both call
    // SetRetryInternet.
    view = Utils.findRequiredView(source, R.id.ll_no_internet, "field 'll_no_internet' and method 'SetRetryInternet'");
    target.ll_no_internet = Utils.castView(view, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    viewLlNoInternet = view;
    // The debouncing listener drops a tap that arrives while an earlier click is still being
    // handled, so a double tap does not call SetRetryInternet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryInternet();
      }
    });
    // Four views route to SetRetryInternetName: ll_no_data_name, btn_retry_name, iv_retry and
    // btn_retry_nointernet_name.
    view = Utils.findRequiredView(source, R.id.ll_no_data_name, "field 'll_no_data_name' and method 'SetRetryInternetName'");
    target.ll_no_data_name = Utils.castView(view, R.id.ll_no_data_name, "field 'll_no_data_name'", LinearLayout.class);
    viewLlNoDataName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryInternetName();
      }
    });
    // btn_retry has no field on the activity, so only the raw view is kept here.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'SetRetryInternet'");
    view2131361922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryInternet();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_name, "method 'SetRetryInternetName'");
    viewBtnRetryName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryInternetName();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_retry, "method 'SetRetryInternetName'");
    viewIvRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryInternetName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_nointernet_name, "method 'SetRetryInternetName'");
    view2131361924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryInternetName();
      }
    });
    // ll_no_record_name calls SetRetryName, a different method from the SetRetryInternetName group
    // above.
    view = Utils.findRequiredView(source, R.id.ll_no_record_name, "field 'll_no_record_name' and method 'SetRetryName'");
    target.ll_no_record_name = Utils.castView(view, R.id.ll_no_record_name, "field 'll_no_record_name'", LinearLayout.class);
    viewLlNoRecordName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryName();
      }
    });
    target.ll_no_internet_name = Utils.findRequiredViewAsType(source, R.id.ll_no_internet_name, "field 'll_no_internet_name'", LinearLayout.class);
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // iv_search_back and btn_okay both call setIvSearchBack.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "field 'iv_search_back' and method 'setIvSearchBack'");
    target.iv_search_back = Utils.castView(view, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
    viewIvSearchBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvSearchBack();
      }
    });
    // The field swipeRefreshLayout is bound to the id swipe_refresh_hint, whose name differs from
    // the field's.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_hint, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'setIvSearchBack'");
    view2131361919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvSearchBack();
      }
    });
    // The remaining views, iv_back, iv_search, iv_search_cancel and ll_retry, are click targets
    // only, each calling its own activity method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setIvBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'setSearchLayout'");
    view2131362177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'iv_search_cancel'");
    viewIvSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_search_cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_retry, "method 'setRetry'");
    viewLlRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled first, so a repeated call throws before any other
    // field is touched.
    SingerSongsSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields drops its references to the old view tree.
    target.ll_main = null;
    target.ll_search = null;
    target.linearlayout = null;
    target.ll_hint_list = null;
    target.ll_dialog_list = null;
    target.lv_dialogues = null;
    target.pinnedHeaderListView = null;
    target.ll_no_data = null;
    target.ll_no_record = null;
    target.ll_no_internet = null;
    target.ll_no_data_name = null;
    target.ll_no_record_name = null;
    target.ll_no_internet_name = null;
    target.tv_header = null;
    target.et_search = null;
    target.iv_search_back = null;
    target.swipeRefreshLayout = null;

    // The listeners are detached too, because each anonymous listener holds the activity, and a
    // view that outlives it would keep the activity reachable.
    viewLlNoInternet.setOnClickListener(null);
    viewLlNoInternet = null;
    viewLlNoDataName.setOnClickListener(null);
    viewLlNoDataName = null;
    view2131361922.setOnClickListener(null);
    view2131361922 = null;
    viewBtnRetryName.setOnClickListener(null);
    viewBtnRetryName = null;
    viewIvRetry.setOnClickListener(null);
    viewIvRetry = null;
    view2131361924.setOnClickListener(null);
    view2131361924 = null;
    viewLlNoRecordName.setOnClickListener(null);
    viewLlNoRecordName = null;
    viewIvSearchBack.setOnClickListener(null);
    viewIvSearchBack = null;
    view2131361919.setOnClickListener(null);
    view2131361919 = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    view2131362177.setOnClickListener(null);
    view2131362177 = null;
    viewIvSearchCancel.setOnClickListener(null);
    viewIvSearchCancel = null;
    viewLlRetry.setOnClickListener(null);
    viewLlRetry = null;
  }
}
