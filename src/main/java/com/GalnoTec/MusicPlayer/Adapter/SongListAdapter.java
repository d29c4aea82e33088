/*
 * Binds DialogueItem songs to rows of single_raw_song_list, formatting each release year through
 * an AppUtils made from the given context. It launches the lyrics screen with the song and its
 * position as extras and never shows an ad. The list is held as given and is never filtered or
 * changed here.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.Activity.LyricsScrollingActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import java.util.List;

import app.data.common.callback.ItemClickListener;
import app.data.local.model.DialogueItem;

/**
 * Song list adapter. Rows show a number, "name(album-year)" and the artist, and a click opens the
 * lyrics screen, then tells the caller's listener.
 */
public class SongListAdapter extends BaseAdapter {
    private List<DialogueItem> songs;
    public Context context;
    /**
     * Scratch fields that each getView rewrites, so after a pass they hold the last bound row's
     * values.
     */
    public String lineNumber;
    public String yearText;
    public AppUtils utils;
    private ItemClickListener itemClickListener;

    public SongListAdapter(List<DialogueItem> songs, Context context, ItemClickListener itemClickListener) {
        this.songs = songs;
        this.context = context;
        this.utils = new AppUtils(context);
        this.itemClickListener = itemClickListener;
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
        // Returns null for every position, so each row reaches its song through its click
        // listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each call, and the passed-in view is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.single_raw_song_list, parent, false);
        LinearLayout linearLayout = view.findViewById(R.id.ll_main_single_raw);
        TextView tvSongName = view.findViewById(R.id.tv_single_raw);
        TextView tvArtist = view.findViewById(R.id.tv_artist_year);
        TextView tvLineNumber = view.findViewById(R.id.tv_line_number);

        final DialogueItem song = songs.get(position);
        yearText = utils.getYear(song.getReleaseDate());

        lineNumber = String.valueOf(position + 1);
        tvLineNumber.setText(lineNumber);
        // Example: if getYear returns "1999", a song "Song" on album "Alb" shows as
        // "Song(Alb-1999)".
        tvSongName.setText(song.getSongName() + "(" + song.getAlbum() + "-" + yearText + ")");
        tvArtist.setText(song.getArtist());

        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LyricsScrollingActivity.class);
                // Position is the row index in this adapter's list, the same value passed to the
                // listener. No SINGLE_TOP flag is added here, unlike the filterable path, so each
                // tap can start a new lyrics screen.
                intent.putExtra("Position", position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("SongList", song);
                intent.putExtras(bundle);
                context.startActivity(intent);
                // A caller may pass no listener.
                if (itemClickListener != null) itemClickListener.onItemClick(song, position);
            }
        });
        return view;
    }
}
