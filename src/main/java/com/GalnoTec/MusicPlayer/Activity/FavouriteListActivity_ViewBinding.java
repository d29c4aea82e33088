/*
 * Wires FavouriteListActivity to its inflated layout. The constructor finds each required view by
 * id, stores the typed views in the activity's fields and sets debounced click listeners that
 * forward to five activity methods. Four ids, the cancel icon, search-back icon, back button and
 * home icon, are bound only for clicks and have no field. unbind, allowed once, nulls the fields
 * and removes every listener.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;

public class FavouriteListActivity_ViewBinding implements Unbinder {
  private FavouriteListActivity target;

  /**
   * Each clickable view is held here so unbind can take its listener off; of the five, only
   * iv_search also lives in an activity field.
   */
  private View searchView;

  private View searchCancelView;

  private View searchBackView;

  private View backButtonView;

  private View backHomeView;

  public FavouriteListActivity_ViewBinding(final FavouriteListActivity target, View source) {
    this.target = target;

    View view;
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    // The search icon is both a field and a click target, so it is looked up once and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setSearchLayout'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchView = view;
    // Debouncing drops a click that arrives while another debounced click is still being handled,
    // so a quick double tap runs setSearchLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setSearchLayout();
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_activity, "field 'listView'", ListView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    // The quoted text names the member that needs the view and appears only in the error raised if
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_search_canclce, "method 'setSearchCancel'");
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setSearchCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.SetSearchBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'okay_press'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.okay_press();
      }
    });
    // The home icon reaches setIvBack, which does the same as okay_press on btn_back: both call
    // onBackPressed.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'setIvBack'");
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setIvBack();
      }
    });
  }

  @Override
  public void unbind() {
    FavouriteListActivity target = this.target;
    // A second call finds target null and throws rather than touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_header_name = null;
    target.iv_search = null;
    target.et_search = null;
    target.ll_main = null;
    target.ll_search = null;
    target.listView = null;
    target.ll_nodata = null;

    // Listeners are removed after the fields are cleared; these private references keep the views
    // reachable until each is nulled.
    searchView.setOnClickListener(null);
    searchView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
