/*
 * Shows a plain song list with no header, footer or filter. Each row shows a 1-based number, the
 * title and the artist. Its tap goes to SongRvClickListener, which reads context, songs,
 * clickListener and interstitialAd from this adapter.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.MusicPlayer.R;
import com.facebook.ads.InterstitialAd;

import app.data.local.model.DialogueItem;

import java.util.ArrayList;

public class SongListRvAdapter extends RecyclerView.Adapter<SongListRvAdapter.MyViewHolder> {

    Context context;
    InterstitialAd interstitialAd;
    OnSongRvClickListener clickListener;
    ArrayList<DialogueItem> songs;
    private String positionText;

    public SongListRvAdapter(Context context, ArrayList<DialogueItem> songs,OnSongRvClickListener clickListener) {
        this.context = context;
        this.songs = songs;
        this.clickListener=clickListener;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Numbers start at 1, so position 0 shows "1"; positionText is overwritten on every bind.
        positionText = "" + (position+1);
        DialogueItem song = songs.get(position);
        holder.tv_number.setText(positionText);
        holder.tv_single_raw.setText(song.getTitle());
        holder.tv_artist.setText(song.getArtist());
        // A new listener on each bind captures this position and song, so a recycled holder acts
        // for the row it now shows.
        holder.ll_main_single_raw.setOnClickListener(new SongRvClickListener(this,position,song));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_raw_song_list, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_single_raw)         TextView tv_single_raw;
        @BindView(R.id.tv_artist_year)        TextView tv_artist;
        @BindView(R.id.ll_main_single_raw)          LinearLayout ll_main_single_raw;
        @BindView(R.id.tv_line_number)        TextView tv_number;

        View itemView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView = view;
        }
    }

    /**
     * Invoked after the lyrics screen starts, with the tapped song and its position.
     */
    public interface OnSongRvClickListener{
        void onSongClick(DialogueItem song, int position);
    }
}
