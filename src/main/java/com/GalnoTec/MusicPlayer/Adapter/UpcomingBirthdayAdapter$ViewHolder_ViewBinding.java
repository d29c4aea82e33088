/*
 * Fills the name, date and pin-header views of an upcoming-birthday row holder from its row view.
 * unbind nulls them again and throws if the bindings are already cleared.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;

public class UpcomingBirthdayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UpcomingBirthdayAdapter$ViewHolder target;

  public UpcomingBirthdayAdapter$ViewHolder_ViewBinding(UpcomingBirthdayAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_single_raw, "field 'tv_name'", TextView.class);
    // The date field is bound to the tv_count id and the name field to tv_single_raw, so the ids
    // do not match the field names.
    target.tv_birth_date = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_birth_date'", TextView.class);
    target.fl_pin_header = Utils.findRequiredViewAsType(source, R.id.fl_pin_header, "field 'fl_pin_header'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UpcomingBirthdayAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_birth_date = null;
    target.fl_pin_header = null;
  }
}
