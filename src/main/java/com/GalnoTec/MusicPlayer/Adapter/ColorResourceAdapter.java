package com.GalnoTec.MusicPlayer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;

/**
 * Swatch list. colors holds colour resource IDs, which are resolved through
 * ContextCompat.getColor, not ARGB values.
 */
public class ColorResourceAdapter extends BaseAdapter {
  Context context;
  ArrayList<Integer> colors;

  static class ColorHolder {
    ImageView imageView;

    ColorHolder() {
    }
  }

  public ColorResourceAdapter(Context context2, ArrayList<Integer> colors2) {
    this.context = context2;
    this.colors = colors2;
  }

  public int getCount() {
    return colors.size();
  }

  /**
   * getItem returns null and getItemId returns 0, so callers must index colors by position
   * themselves.
   */
  public Object getItem(int i) {
    return null;
  }

  public long getItemId(int i) {
    return 0;
  }

  public View getView(int i, View view, ViewGroup viewgroup) {
    GradientDrawable myGrad = (GradientDrawable) ((LayerDrawable) ContextCompat.getDrawable(context, R.drawable.circle_blue).mutate()).findDrawableByLayerId(R.id.my_circle_blue);
    // context must be an Activity because of the cast. A new row is inflated on every call and
    // convertView is ignored.
    view = ((Activity) context).getLayoutInflater().inflate(R.layout.single_raw_text_color, viewgroup, false);
    ColorHolder colorholder = new ColorHolder();
    colorholder.imageView = (ImageView) view.findViewById(R.id.iv_single_raw_color);
    myGrad.setColor(ContextCompat.getColor(context, colors.get(i)));
    // Adds a 2 px white ring around the filled circle.
    myGrad.setStroke(2, Color.WHITE);
    colorholder.imageView.setImageDrawable(myGrad);
    return view;
  }
}
