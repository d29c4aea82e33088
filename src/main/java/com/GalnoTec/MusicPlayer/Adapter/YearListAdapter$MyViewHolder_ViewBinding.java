/*
 * Binds the year TextView and the clickable row layout of a YearListAdapter holder from its row
 * view. unbind nulls both fields and throws if it runs a second time, since the target reference
 * is cleared on the first call.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;

public class YearListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private YearListAdapter.MyViewHolder target;

  public YearListAdapter$MyViewHolder_ViewBinding(YearListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.ll_year = Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'll_year'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    YearListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_year = null;
    target.ll_year = null;
  }
}
