/*
 * Feeds a list view one round swatch per ARGB colour value: each row gets an oval drawable filled
 * with that colour and ringed in white, built fresh on each call.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;

/**
 * Round swatches of colour values (ARGB ints, not resource ids).
 */
public class ColorAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> colors;

    public ColorAdapter(Context context, ArrayList<Integer> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so nothing from an
        // earlier position carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.single_raw_text_color, parent, false);
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        // The int is applied as an ARGB colour as is, with no resource lookup.
        swatch.setColor(colors.get(position));
        swatch.setStroke(2, Color.WHITE);
        ((ImageView) view.findViewById(R.id.iv_single_raw_color)).setImageDrawable(swatch);
        return view;
    }
}
