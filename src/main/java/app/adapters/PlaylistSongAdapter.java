package app.adapters;

import android.content.Context;

import java.util.ArrayList;

import app.listeners.FragmentCallback;
import app.listeners.ItemClickListener;
import app.player.Song;

/**
 * The songs of an open album, artist or playlist (isPlaylist: the menu removes a song from the
 * playlist instead of deleting it).
 */
public class PlaylistSongAdapter extends SongListAdapter {
    public PlaylistSongAdapter(Context context, ArrayList<Song> songs, FragmentCallback callback, boolean isPlaylist, ItemClickListener listener) {
        super(context, songs, callback, listener, isPlaylist);
    }

    /** Shows the list again in full after its songs changed. */
    public void updateSongs() {
        shown = songs;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Marks the row of the song now playing. */
    public void updatePlayingPosition() {
        notifyDataSetChanged();
    }

    public void clearChecked() {
        clearSelection();
    }

    public void resetChecked() {
        clearSelection();
    }
}
