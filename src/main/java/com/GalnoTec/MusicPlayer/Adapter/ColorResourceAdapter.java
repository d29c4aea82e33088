/*
 * Fills a list or grid with circular colour swatches, one for each entry in the given list. Each
 * entry is a colour resource id. getView turns it into a filled circle with a white outline on a
 * newly inflated row.
 */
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

public class ColorResourceAdapter extends BaseAdapter {
  Context context;
  ArrayList<Integer> colors;

  static class ColorHolder {
    ImageView imageView;

    ColorHolder() {
    }
  }

  public ColorResourceAdapter(Context context, ArrayList<Integer> colors) {
    this.context = context;
    this.colors = colors;
  }

  public int getCount() {
    return colors.size();
  }

  public Object getItem(int position) {
    return null;
  }

  public long getItemId(int position) {
    return 0;
  }

  public View getView(int position, View view, ViewGroup parent) {
    // mutate keeps the fill and stroke set below from leaking into other uses of the shared circle
    // drawable. The layer id picks out the circle layer to recolour.
    GradientDrawable myGrad = (GradientDrawable) ((LayerDrawable) ContextCompat.getDrawable(context, R.drawable.circle_blue).mutate()).findDrawableByLayerId(R.id.my_circle_blue);
    // A new row is inflated on every call, and this cast requires the context to be an Activity.
    view = ((Activity) context).getLayoutInflater().inflate(R.layout.single_raw_text_color, parent, false);
    ColorHolder holder = new ColorHolder();
    holder.imageView = (ImageView) view.findViewById(R.id.iv_single_raw_color);
    myGrad.setColor(ContextCompat.getColor(context, colors.get(position)));
    myGrad.setStroke(2, Color.WHITE);
    holder.imageView.setImageDrawable(myGrad);
    return view;
  }
}
