/*
 * Lists saved playlists, each held as a Song whose playlist name is shown, with a song count read
 * from PlaylistDatabase on every row bind. When editable, a row's menu renames or deletes the
 * playlist after a dialog. The change goes to the database first. Then the listener gets the
 * playlist's index in PlaylistFragment's list, or, without a listener, the playlists tab reloads
 * itself. reloadShown lets the song adapter refresh that tab after adding to a playlist.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;

import app.fragments.PlaylistFragment;
import app.listeners.ItemClickListener;
import app.player.Song;
import database.PlaylistDatabase;

/**
 * Rows of playlists (name, song count); with editable, a menu renames or deletes the playlist and
 * tells the listener the playlist's position, so it reloads.
 */
public class PlaylistAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final ArrayList<Song> playlists;
    /**
     * Starts as the full list; a filter result replaces it, and reloadShown points it back at the
     * full list.
     */
    private ArrayList<Song> shown;
    private final boolean editable;
    private final ItemClickListener listener;
    /**
     * Opened once per adapter and used for the counts, the renames and the deletes.
     */
    private final PlaylistDatabase database;

    public PlaylistAdapter(Context context, ArrayList<Song> playlists, boolean editable, ItemClickListener listener) {
        this.context = context;
        this.playlists = playlists;
        this.shown = playlists;
        this.editable = editable;
        this.listener = listener;
        this.database = new PlaylistDatabase(context);
    }

    /** Index of the named playlist in PlaylistFragment.playlists, or -1. */
    static int indexOf(String name) {
        // A null PlaylistFragment.playlists ends the loop at once and gives -1. Names are compared
        // exactly, case included.
        for (int i = 0; PlaylistFragment.playlists != null && i < PlaylistFragment.playlists.size(); i++) {
            if (PlaylistFragment.playlists.get(i).getPlaylistName().equals(name))
                return i;
        }
        return -1;
    }

    /** Shows a playlist added elsewhere (from a song's menu) in the playlists tab. */
    static void reloadShown(Context context) {
        if (PlaylistFragment.playlistView != null && PlaylistFragment.playlistView.getAdapter() instanceof PlaylistAdapter) {
            PlaylistAdapter adapter = (PlaylistAdapter) PlaylistFragment.playlistView.getAdapter();
            // The list is refilled in place rather than replaced, since the field is final and
            // holds the object the caller passed in.
            adapter.playlists.clear();
            adapter.playlists.addAll(adapter.database.getPlaylists());
            // Any search filter is dropped, so a newly added playlist shows even if it would not
            // match the typed text.
            adapter.shown = adapter.playlists;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Song getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.item_song_row, parent, false);
        final Song playlist = getItem(position);
        ((TextView) view.findViewById(R.id.tv_row_title)).setText(playlist.getPlaylistName());
        ((TextView) view.findViewById(R.id.tv_row_subtitle)).setText(database.getPlaylistSongs(playlist.getPlaylistName()).size() + " songs");
        View menu = view.findViewById(R.id.iv_row_menu);
        menu.setVisibility(editable ? View.VISIBLE : View.GONE);
        menu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, v);
            popup.getMenu().add(0, 1, 0, "Rename");
            popup.getMenu().add(0, 2, 0, "Delete");
            popup.setOnMenuItemClickListener(item -> {
                // Item 1 is Rename; any other id, which here is 2, deletes.
                if (item.getItemId() == 1)
                    rename(playlist);
                else
                    delete(playlist);
                return true;
            });
            popup.show();
        });
        return view;
    }

    void rename(final Song playlist) {
        final EditText input = new EditText(context);
        input.setText(playlist.getPlaylistName());
        new AlertDialog.Builder(context).setTitle("Rename playlist").setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    String name = input.getText().toString().trim();
                    // An empty name, or a false return from renamePlaylist, shows the toast and
                    // tells no one of a change.
                    if (name.isEmpty() || !database.renamePlaylist(playlist.getPlaylistName(), name)) {
                        Toast.makeText(context, "A playlist of that name exists", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The index is looked up by the name the row had before the rename, since the
                    // Song object still holds that name.
                    changed(indexOf(playlist.getPlaylistName()));
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void delete(final Song playlist) {
        new AlertDialog.Builder(context).setMessage("Delete playlist \"" + playlist.getPlaylistName() + "\"?")
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // The database row is removed first, and the index lookup then reads
                    // PlaylistFragment's list, not the database.
                    database.deletePlaylist(playlist.getPlaylistName());
                    changed(indexOf(playlist.getPlaylistName()));
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private void changed(int position) {
        // With a listener, the owner reloads. Without one, this adapter's tab is refreshed through
        // reloadShown.
        if (listener != null)
            listener.reloadSongs(position);
        else
            reloadShown(context);
    }

    @Override
    public Filter getFilter() {
        return new ListFilter<Song>(playlists) {
            String text(Song playlist) {
                return playlist.getPlaylistName();
            }

            void publish(ArrayList<Song> list) {
                shown = list;
                notifyDataSetChanged();
            }
        };
    }
}
