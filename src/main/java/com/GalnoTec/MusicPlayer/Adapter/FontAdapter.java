/*
 * Shows one preview row per font asset path, drawing the sample text ABC in the typeface loaded
 * from that asset, over alternating gray and white backgrounds. The context must be an Activity,
 * because getView casts it to get its inflater.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.R;

public class FontAdapter extends BaseAdapter {

    Context context;
    String[] fontNames;

    public FontAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    @Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, so callers map a selection back
        // to fontNames by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row = inflater.inflate(R.layout.single_raw_font, parent, false);
        final FontViewHolder holder = new FontViewHolder();
        holder.label = (TextView) row.findViewById(R.id.tv_font);
        // The typeface is loaded from assets on each getView call; fontNames entries are asset
        // paths, and a missing path makes createFromAsset throw.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontNames[position]);
        holder.label.setTypeface(tf);
        holder.label.setText("ABC");

        // Even positions get gray and odd ones white, so row 0 is gray and row 1 is white.
        if (position % 2 == 0)
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.cell_color_gray));
        else
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.cell_color_white));

        return row;
    }

    /**
     * Created anew for each row and not stored on the view, so it only groups the lookup within
     * one call.
     */
    public static class FontViewHolder {
        public TextView label;
    }
}
