/*
 * Holds the three views of one upcoming-birthday row; its ViewBinding fills them, with
 * tv_birth_date coming from the tv_count id.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.GalnoTec.MusicPlayer.R;

class UpcomingBirthdayAdapter$ViewHolder {
  @BindView(R.id.tv_single_raw)
  TextView tv_name;

  @BindView(R.id.tv_count)
  TextView tv_birth_date;

  @BindView(R.id.fl_pin_header)
  FrameLayout fl_pin_header;
}
