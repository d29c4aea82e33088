/*
 * Shows DialogueItem songs as numbered rows of name and artist, and narrows them through a Filter
 * that matches text against song names and artists. The first filter run saves the full list in
 * filteredSongs, and every later run searches that saved list, while songs holds whatever is
 * currently shown. Row taps go to SongItemClickListener, which reads this adapter's context,
 * clickListener and interstitialAd fields.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.R;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import app.data.common.callback.ItemClickListener;
import app.data.local.model.DialogueItem;

public class FilterableSongAdapter extends BaseAdapter {
    /**
     * Rows currently shown, replaced by publishResults with each non-empty match list.
     */
    private List<DialogueItem> songs;
    /**
     * Null until the first filter run, then the full list that every search scans.
     */
    private List<DialogueItem> filteredSongs;
    Context context;
    /**
     * Told of each tap after the lyrics screen starts, either from SongItemClickListener or from
     * SongAdListener.
     */
    ItemClickListener clickListener;
    private String lineNumber;
    /**
     * Written by SongItemClickListener on even-position taps.
     */
    InterstitialAd interstitialAd;

    public FilterableSongAdapter(List<DialogueItem> songs, Context context, ItemClickListener itemClickListener) {
        this.songs = songs;
        this.context = context;
        clickListener = itemClickListener;
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<DialogueItem> temp = new ArrayList<>();
                // Keep the first full list so every search runs against all songs
                if (filteredSongs == null)
                    filteredSongs = songs;

                if (constraint != null) {
                    if (filteredSongs != null && filteredSongs.size() > 0) {
                        for (DialogueItem song : filteredSongs) {
                            // Names and artists are lowercased before the contains check. Example:
                            // the constraint "ab" matches a song named "Abba", because "abba"
                            // contains "ab".
                            if (song.getSongName().toLowerCase().contains(constraint.toString()) || song.getArtist().toLowerCase().contains(constraint.toString())) {
                                temp.add(song);
                            }
                        }
                    }
                    results.values = temp;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A search with no matches leaves the shown list as it was rather than showing an
                // empty list.
                if (((List<DialogueItem>) results.values).size() > 0) {
                    songs = ((List<DialogueItem>) results.values);
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows instead of an exception.
        try {
            return songs.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_raw_song_list, parent, false);
        LinearLayout linearLayout = view.findViewById(R.id.ll_main_single_raw);
        TextView tvSongName = view.findViewById(R.id.tv_single_raw);
        TextView tvArtist = view.findViewById(R.id.tv_artist_year);
        TextView tvLineNumber = view.findViewById(R.id.tv_line_number);

        // Rows read songs, so after filtering, position refers to the filtered list and the row
        // numbers restart at 1.
        final DialogueItem song = songs.get(position);

        lineNumber = String.valueOf(position + 1);
        tvLineNumber.setText(lineNumber);
        tvSongName.setText(song.getSongName());
        tvArtist.setText(song.getArtist());

        // The listener gets this adapter, the position and the song. Since the position is within
        // the filtered list, the even-position ad rule follows the filtered order.
        linearLayout.setOnClickListener(new SongItemClickListener(this, position, song));
        return view;
    }
}
