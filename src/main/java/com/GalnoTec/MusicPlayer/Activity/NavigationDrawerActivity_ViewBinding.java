/*
 * Connects NavigationDrawerActivity to its inflated layout in one pass. The constructor looks up
 * each required view and assigns it to the activity's field. For clickable views it also installs
 * a debounced listener that calls the matching activity method. The views that carry listeners are
 * kept in this object's own fields, so unbind can detach them after clearing the activity's
 * fields. Build it after the layout is inflated into source, and call unbind only once.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Binding for NavigationDrawerActivity: fills the list, drawer and search views and sends the
 * menu, search and retry clicks to the activity. The numeric ids are pinned in values/public.xml.
 */
public class NavigationDrawerActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here means the bindings were already
   * cleared.
   */
  private NavigationDrawerActivity target;

  /**
   * These view fields are held only so unbind can remove the listener set on each view.
   */
  private View searchBackView;

  private View retryView;

  private View retryInternetView;

  private View backHomeView;

  private View searchCloseView;

  private View searchView;

  /**
   * The activity's fields are written directly from this class, so they cannot be private.
   */
  public NavigationDrawerActivity_ViewBinding(final NavigationDrawerActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with the quoted description if the id is missing from source or
    // the view has another type, so a layout mismatch shows up at bind time instead of as a null
    // field.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_movie_list, "field 'listView'", ListView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.llMovieListActivity, "field 'linearLayout'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_movie_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    // iv_back_home is both a field and a click target; a tap calls setMenuOpen through a debounced
    // listener, so a rapid double tap runs it once.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setMenuOpen'");
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenuOpen();
      }
    });
    // iv_search is likewise a field and a click target, forwarding to setSearchLayout.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setSearchLayout'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchLayout();
      }
    });
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_nointernet = Utils.findRequiredViewAsType(source, R.id.ll_nointernet, "field 'll_nointernet'", LinearLayout.class);
    // dummy_swipe_view is bound as a plain View, with no type check.
    target.dummy_swipe_view = Utils.findRequiredView(source, R.id.dummy_swipe_view, "field 'dummy_swipe_view'");
    // From here on the views have no field on the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetSearchBack();
      }
    });
    // btn_retry and btn_retry_nointernet both run setRetry.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_nointernet, "method 'setRetry'");
    retryInternetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_close, "method 'setSearchCancel'");
    searchCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchCancel();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationDrawerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout's views.
    target.drawerLayout = null;
    target.listView = null;
    target.linearLayout = null;
    target.swipeRefreshLayout = null;
    target.navigationView = null;
    target.tv_header_name = null;
    target.iv_back_home = null;
    target.iv_search = null;
    target.ll_main = null;
    target.ll_search = null;
    target.et_search = null;
    target.ll_no_data = null;
    target.ll_nointernet = null;
    target.dummy_swipe_view = null;

    // Removing each listener before dropping the reference keeps a late click from calling into
    // the activity after unbinding.
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    retryInternetView.setOnClickListener(null);
    retryInternetView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
    searchCloseView.setOnClickListener(null);
    searchCloseView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
