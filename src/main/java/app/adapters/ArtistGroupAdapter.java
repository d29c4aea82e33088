/*
 * Lists artists through a BaseAdapter, one row per list of songs, titled by the first song's
 * artist and subtitled with the list's size, so a list of 12 songs reads "12 songs". artists keeps
 * the full set and shown the displayed one. The filter matches on the artist name and replaces
 * shown with its result.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;

import app.player.Song;

/**
 * Rows of artists (name, song count); an item is the artist's songs.
 */
public class ArtistGroupAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final ArrayList<ArrayList<Song>> artists;
    private ArrayList<ArrayList<Song>> shown;

    public ArtistGroupAdapter(Context context, ArrayList<ArrayList<Song>> artists) {
        this.context = context;
        this.artists = artists;
        this.shown = artists;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public ArrayList<Song> getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it comes, and every shown field is set again below, so
        // nothing from its previous artist remains.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.item_song_row, parent, false);
        ((TextView) view.findViewById(R.id.tv_row_title)).setText(getItem(position).get(0).getArtist());
        ((TextView) view.findViewById(R.id.tv_row_subtitle)).setText(getItem(position).size() + " songs");
        // The shared song row layout carries a menu icon that artist rows don't use, so it is
        // hidden on every bind.
        view.findViewById(R.id.iv_row_menu).setVisibility(View.GONE);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new ListFilter<ArrayList<Song>>(artists) {
            String text(ArrayList<Song> artist) {
                return artist.get(0).getArtist();
            }

            void publish(ArrayList<ArrayList<Song>> list) {
                shown = list;
                notifyDataSetChanged();
            }
        };
    }
}
