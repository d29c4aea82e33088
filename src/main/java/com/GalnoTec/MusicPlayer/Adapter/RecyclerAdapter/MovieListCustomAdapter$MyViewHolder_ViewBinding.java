/*
 * Wires the four text views of a movie list row, for name, artist or year, line number and date,
 * into the holder's fields by id, failing if a view is missing or of another type.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;

public class MovieListCustomAdapter$MyViewHolder_ViewBinding implements Unbinder
{
  private MovieListCustomAdapter.MyViewHolder target;
  
  public MovieListCustomAdapter$MyViewHolder_ViewBinding(MovieListCustomAdapter.MyViewHolder target, View source)
  {
    this.target = target;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_single_raw, "field 'tv_name'", TextView.class);
    target.tv_artist_year = Utils.findRequiredViewAsType(source, R.id.tv_artist_year, "field 'tv_artist_year'", TextView.class);
    target.tv_line_number = Utils.findRequiredViewAsType(source, R.id.tv_line_number, "field 'tv_line_number'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    MovieListCustomAdapter.MyViewHolder target = this.target;
    // Only the first unbind clears the holder's fields; later calls throw because target is
    // already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.tv_name = null;
    target.tv_artist_year = null;
    target.tv_line_number = null;
    target.tv_date = null;
  }
}
