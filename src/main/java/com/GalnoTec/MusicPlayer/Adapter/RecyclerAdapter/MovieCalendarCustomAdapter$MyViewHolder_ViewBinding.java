/*
 * Wires a movie calendar row's view holder to its layout: the linear layout, the name text and the
 * line number text are looked up by id in the row view and stored in the holder.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;

public class MovieCalendarCustomAdapter$MyViewHolder_ViewBinding implements Unbinder
{
  private MovieCalendarCustomAdapter.MyViewHolder target;
  
  public MovieCalendarCustomAdapter$MyViewHolder_ViewBinding(MovieCalendarCustomAdapter.MyViewHolder target, View source)
  {
    this.target = target;
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_main_single_raw, "field 'linearLayout'", LinearLayout.class);
    target.tv_single_raw = Utils.findRequiredViewAsType(source, R.id.tv_name_movie_cal, "field 'tv_single_raw'", TextView.class);
    target.tv_line_number = Utils.findRequiredViewAsType(source, R.id.tv_line_number, "field 'tv_line_number'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    MovieCalendarCustomAdapter.MyViewHolder target = this.target;
    // Unbinding twice is an error: the first call nulls target and the three fields, the second
    // finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.linearLayout = null;
    target.tv_single_raw = null;
    target.tv_line_number = null;
  }
}
