/*
 * Turns a list of help strings into rows of one text view each, inflating a fresh row for every
 * position.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;

public class HowToUseAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> helpTexts;

    public HowToUseAdapter(Context context, ArrayList<String> helpTexts) {
        this.context = context;
        this.helpTexts = helpTexts;
    }

    @Override
    public int getCount() {
        return helpTexts.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so a selection has to
        // be mapped through helpTexts by its position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The context is cast to Activity for its inflater; the incoming convertView is replaced
        // by a new inflate.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        convertView = inflater.inflate(R.layout.list_item_how_to_use, parent, false);

        // Any exception while binding is printed, and the row is still returned without its text.
        try {
            HowToUseViewHolder holder = new HowToUseViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_help_text);
            holder.textView.setText(helpTexts.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public static class HowToUseViewHolder {
        public TextView textView;
    }
}
