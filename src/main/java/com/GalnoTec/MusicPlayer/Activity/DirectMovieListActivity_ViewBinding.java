/*
 * Connects DirectMovieListActivity's annotated fields to the views of an inflated layout and
 * routes home-icon clicks to setIv_back_home. The constructor looks up each required id, checks
 * its type and writes it into the activity. unbind later clears those fields and the click
 * listener, and may succeed once only.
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

import com.GalnoTec.MusicPlayer.R;

public class DirectMovieListActivity_ViewBinding implements Unbinder {
  private DirectMovieListActivity target;

  /**
   * Kept so unbind can detach the listener from this view after the activity's field has been
   * cleared.
   */
  private View backHomeView;

  public DirectMovieListActivity_ViewBinding(final DirectMovieListActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only feeds the error raised when the id is missing from the layout or the
    // view has another type.
    target.lv_main = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lv_main'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.iv_search_cancel = Utils.findRequiredViewAsType(source, R.id.iv_search_canclce, "field 'iv_search_cancel'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // The home icon is both a field and a click target, so it is looked up once here and cast
    // separately on the next line.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setIv_back_home'");
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    backHomeView = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setIv_back_home();
      }
    });
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.swipe_refresh_song = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_song, "field 'swipe_refresh_song'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DirectMovieListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_main = null;
    target.ll_main = null;
    target.ll_search = null;
    target.iv_search_cancel = null;
    target.et_search = null;
    target.iv_back_home = null;
    target.tv_header_name = null;
    target.iv_search = null;
    target.swipe_refresh_song = null;

    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
