/*
 * Connects the four view fields of SongListCustomAdapter.MyViewHolder to views in its row and
 * later clears them; ButterKnife.bind in MyViewHolder's constructor reaches this class.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;

public class SongListCustomAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SongListCustomAdapter.MyViewHolder target;

  public SongListCustomAdapter$MyViewHolder_ViewBinding(SongListCustomAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id in the row, and a missing view or wrong type throws with the
    // quoted field name in the message. Note that tv_artist binds to tv_artist_year and tv_number
    // binds to tv_line_number.
    target.ll_main_single_raw = Utils.findRequiredViewAsType(source, R.id.ll_main_single_raw, "field 'll_main_single_raw'", LinearLayout.class);
    target.tv_single_raw = Utils.findRequiredViewAsType(source, R.id.tv_single_raw, "field 'tv_single_raw'", TextView.class);
    target.tv_artist = Utils.findRequiredViewAsType(source, R.id.tv_artist_year, "field 'tv_artist'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_line_number, "field 'tv_number'", TextView.class);
  }

  @Override
  public void unbind() {
    SongListCustomAdapter.MyViewHolder target = this.target;
    // unbind works only once: it nulls the target first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_main_single_raw = null;
    target.tv_single_raw = null;
    target.tv_artist = null;
    target.tv_number = null;
  }
}
