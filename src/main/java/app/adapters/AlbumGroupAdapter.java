/*
 * Shows albums as grid cells in a RecyclerView, where each album is a list of songs and its first
 * song supplies the name, the artist and the id used to load the art. albums keeps the full set
 * and shown holds what the grid displays. Both start as the same list. The filter from getFilter
 * always searches the full set by album name and swaps its result into shown.
 */
package app.adapters;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.listeners.AlbumListener;
import app.player.Song;

/**
 * Grid cells of albums (art, name, artist); a tap opens the album through the listener with the
 * album's first song.
 */
public class AlbumGroupAdapter extends RecyclerView.Adapter<AlbumGroupAdapter.Holder> implements Filterable {
    private final Context context;
    private final ArrayList<ArrayList<Song>> albums;
    /**
     * Replaced by each filter result and read by getItemCount and onBindViewHolder, so the grid
     * draws this list and not albums.
     */
    private ArrayList<ArrayList<Song>> shown;
    private final AlbumListener listener;

    public AlbumGroupAdapter(Context context, ArrayList<ArrayList<Song>> albums, AlbumListener listener) {
        this.context = context;
        this.albums = albums;
        this.shown = albums;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView art;
        final TextView album, artist;

        Holder(View view) {
            super(view);
            art = view.findViewById(R.id.iv_album_art);
            album = view.findViewById(R.id.tv_row_title);
            artist = view.findViewById(R.id.tv_row_subtitle);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_album_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Every album list needs at least one song, since its first song stands for the whole
        // album in the cell and in the tap.
        final Song first = shown.get(position).get(0);
        holder.album.setText(first.getAlbum());
        holder.artist.setText(first.getArtist());
        // The art is looked up in the media store's album art table by the album id, and the
        // launcher icon shows while it loads.
        Glide.with(context).load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), first.getAlbumId()))
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(holder.art);
        // getAdapterPosition is read at tap time, so the listener gets the cell's current position
        // even if items moved after this bind.
        holder.itemView.setOnClickListener(v -> listener.openAlbum(first, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new ListFilter<ArrayList<Song>>(albums) {
            String text(ArrayList<Song> album) {
                return album.get(0).getAlbum();
            }

            void publish(ArrayList<ArrayList<Song>> list) {
                shown = list;
                notifyDataSetChanged();
            }
        };
    }
}
