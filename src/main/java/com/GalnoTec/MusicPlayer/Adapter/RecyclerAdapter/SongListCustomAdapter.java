/*
 * Shows a searchable song list with optional header and footer rows, built on
 * MultiViewTypeAdapter. The full list stays in allSongs, and the drawn rows come from
 * visibleSongs. SongFilter searches by title or artist and swaps visibleSongs, after which row
 * numbers and click indices follow the filtered list. Each song row's tap goes through
 * CustomSongClickListener, which reads context, clickListener and interstitialAd from this
 * adapter.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.MultiViewTypeAdapter;
import com.facebook.ads.InterstitialAd;

import app.data.local.model.DialogueItem;

import java.util.ArrayList;

public class SongListCustomAdapter extends MultiViewTypeAdapter<DialogueItem> implements Filterable {

    Context context;
    OnSongClickListener clickListener;

    private ArrayList<DialogueItem> allSongs;

    /**
     * Starts as the same list object as allSongs; only SongFilter.publishResults replaces it.
     */
    private ArrayList<DialogueItem> visibleSongs;

    private SongFilter songFilter;
    private boolean headerVisible;
    private boolean footerVisible;

    /**
     * Holds only the most recent ad created by CustomSongClickListener.
     */
    InterstitialAd interstitialAd;
    public String positionText;
    public AppUtils dateHelper;

    public SongListCustomAdapter(Context context, ArrayList<DialogueItem> songs, boolean headerVisible, boolean footerVisible, OnSongClickListener clickListener) {
        super(songs, headerVisible, footerVisible);
        this.allSongs = songs;
        this.visibleSongs = songs;
        this.context = context;
        this.dateHelper = new AppUtils(context);
        this.footerVisible = footerVisible;
        this.headerVisible = headerVisible;
        this.clickListener = clickListener;
    }

    /**
     * Counts the visible songs plus one row each for the header and footer: 10 songs with both
     * gives 12, and with neither gives 10.
     */
    @Override
    public int getItemCount() {
        int itemCount = visibleSongs.size();
        if (headerVisible) {
            itemCount += 1;
        }

        if (footerVisible) {
            itemCount += 1;
        }

        return itemCount;
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_footer, parent, false);
        return new FooterViewHolder(v);
    }

    /**
     * Header and footer rows both inflate item_footer into a FooterViewHolder; onBindViewHolder
     * binds only MyViewHolder, so these rows keep their layout as inflated.
     */
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_footer, parent, false);
        return new FooterViewHolder(v);
    }

    /**
     * Tells the base adapter to drop the footer, redraws, and mirrors the change in footerVisible
     * so getItemCount stops counting the footer row.
     */
    public void hideFooter() {
        disableFooter();
        notifyDataSetChanged();
        footerVisible = false;
    }

    public void showFooter() {
        enableFooter();
        notifyDataSetChanged();
        footerVisible = true;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder) {
            // With a header row, song i sits at position i + 1.
            final int index = headerVisible ? position - 1 : position;
            DialogueItem song = visibleSongs.get(index);
            dateHelper.formatDate(song.getDate());
            // Row numbers are 1-based, so song 0 shows "1". Each bind attaches a new listener
            // that captures this song's index and this song.
            positionText = String.valueOf(index+1);
            ((MyViewHolder) holder).tv_number.setText(positionText);
            ((MyViewHolder) holder).tv_single_raw.setText(song.getTitle());
            ((MyViewHolder) holder).tv_artist.setText(song.getArtist());
            ((MyViewHolder) holder).ll_main_single_raw.setOnClickListener(new CustomSongClickListener(this,index,song));
        }

    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.single_raw_song_list, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Built on first use and then reused; it keeps the allSongs list reference held at that
     * moment.
     */
    @Override
    public Filter getFilter() {
        if (songFilter == null) {
            songFilter = new SongFilter(allSongs, this);
        }
        return songFilter;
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



    } public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called after the lyrics screen starts, with the song and its index in the list shown at bind
     * time.
     */
    public interface OnSongClickListener{
        void onSongClick(DialogueItem song, int position);
    }

    private class SongFilter extends Filter {
        SongListCustomAdapter adapter;
        ArrayList<DialogueItem> songs;

        public SongFilter(ArrayList<DialogueItem> songs, SongListCustomAdapter adapter) {
            this.adapter = adapter;
            this.songs = songs;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty query is lowercased once, and each song is kept if its lowercased title
            // or artist contains the query, so "rock" keeps a title "Rock Anthem".
            if(constraint != null && constraint.length() > 0){
                constraint = constraint.toString().toLowerCase();
                ArrayList<DialogueItem> filteredItems = new ArrayList<>();
                for(int i = 0; i < songs.size() ; i++){
                    DialogueItem song = songs.get(i);
                    if(song.getTitle().toString().toLowerCase().contains(constraint) ||
                            song.getArtist().toString().toLowerCase().contains(constraint) ){
                        filteredItems.add(song);
                    }
                }
                results.count = filteredItems.size();
                results.values = filteredItems;
            } else {
                // A null or empty query returns the whole list, so clearing the search restores
                // all songs.
                results.count = songs.size();
                results.values = songs;
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty result leaves the previous list on screen: a query with no matches does not
            // clear the rows.
            if (((ArrayList<DialogueItem>) results.values).size() > 0) {
                adapter.visibleSongs = ((ArrayList<DialogueItem>) results.values);
               adapter.notifyDataSetChanged();
            }
        }
    }
}
