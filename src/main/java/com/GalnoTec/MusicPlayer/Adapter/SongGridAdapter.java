/*
 * Shows one grid cell per group of SongEntry items. Each cell is labelled with the first entry's
 * artist or name, depending on showArtist, and sized to the width and height the caller gives.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;

import app.data.common.model.SongEntry;

public class SongGridAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Each inner list must hold at least one entry, because getView reads element 0 for the label.
     */
    ArrayList<ArrayList<SongEntry>> songGroups;
    int itemWidth, itemHeight;
    /**
     * Set once in the constructor: true labels cells by artist, false labels them by song name.
     */
    boolean showArtist = false;

    public SongGridAdapter(Context context, ArrayList<ArrayList<SongEntry>> songGroups, int itemWidth, int itemHeight, boolean showArtist) {
        this.songGroups = songGroups;
        inflater = LayoutInflater.from(context);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.showArtist = showArtist;
    }


    @Override
    public int getCount() {
        return songGroups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole group for that cell.
        return songGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // The passed-in view is replaced by a fresh inflation on every call.
        view = inflater.inflate(R.layout.single_raw_songs_grid, viewGroup, false);
        try {
            // Inflating with a parent gives the view layout params, which are then set to the
            // caller's size. If the params are missing, the exception is printed and the cell
            // keeps its inflated size.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            view.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView nameView = view.findViewById(R.id.tv_name);
        String name;
        if (showArtist) {
            name = songGroups.get(position).get(0).getArtist();
        } else {
            name = songGroups.get(position).get(0).getName();
        }
        nameView.setText(name);
        return view;
    }
}
