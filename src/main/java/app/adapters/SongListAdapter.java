/*
 * Shows songs in a RecyclerView with a title, an artist and a menu per row. songs holds the full
 * list and shown what the rows display; both are the same object until a filter result replaces
 * shown. A tap passes shown and the tapped position to the callback to play. The menu's actions
 * change the media store, the device file or PlaylistDatabase, then this adapter's lists. Removing
 * a song keeps MainViews.currentIndex on the playing song when this list is the one PlayerManager
 * plays.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.R;

import java.io.File;
import java.util.ArrayList;

import app.dialogs.MainViews;
import app.listeners.FragmentCallback;
import app.listeners.ItemClickListener;
import app.player.PlayerManager;
import app.player.Song;
import database.PlaylistDatabase;

/**
 * Rows of songs (title, artist, menu). A tap plays the row from the shown list; the menu adds the
 * song to a playlist, renames it, and deletes it from the device or, in a playlist, removes it
 * from the playlist. The row of the playing song is marked.
 */
public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.Holder> implements Filterable {
    protected final Context context;
    protected final ArrayList<Song> songs;
    protected ArrayList<Song> shown;
    private final FragmentCallback callback;
    private final ItemClickListener listener;
    private final boolean isPlaylist;
    /**
     * The song whose menu was last opened. Its row gets a tinted background until clearSelection
     * or a removal clears it.
     */
    private Song selected;

    public SongListAdapter(Context context, ArrayList<Song> songs, FragmentCallback callback, ItemClickListener listener, boolean isPlaylist) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and the filter never meet null.
        this.songs = songs == null ? new ArrayList<Song>() : songs;
        this.shown = this.songs;
        this.callback = callback;
        this.listener = listener;
        this.isPlaylist = isPlaylist;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, artist;
        final View menu;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_row_title);
            artist = view.findViewById(R.id.tv_row_subtitle);
            menu = view.findViewById(R.id.iv_row_menu);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_song_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Song song = shown.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // Orange marks the song now playing and black any other. Each bind sets one of the two, so
        // a recycled row never keeps the mark.
        holder.title.setTextColor(isPlaying(song) ? Color.parseColor("#FF9800") : Color.BLACK);
        holder.itemView.setBackgroundColor(song == selected ? Color.parseColor("#22000000") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, and NO_POSITION, for a row being removed, is
            // ignored. pos indexes shown, so in a filtered list playback starts from the filtered
            // songs.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && callback != null)
                callback.playSongs(shown, pos);
        });
        holder.menu.setOnClickListener(v -> showMenu(v, song));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    private static boolean isPlaying(Song song) {
        // A song counts as playing when its path equals the path at MainViews.currentIndex in
        // PlayerManager's list. An index outside that list, or a null path, is never playing.
        ArrayList<Song> playing = PlayerManager.getInstance().getSongs();
        return MainViews.currentIndex >= 0 && MainViews.currentIndex < playing.size()
                && song.getPath() != null && song.getPath().equals(playing.get(MainViews.currentIndex).getPath());
    }

    private void showMenu(View anchor, final Song song) {
        // Marking the row and redrawing every row moves the tint off any row marked earlier.
        selected = song;
        notifyDataSetChanged();
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.getMenu().add(0, 1, 0, "Add to playlist");
        menu.getMenu().add(0, 2, 0, "Rename");
        menu.getMenu().add(0, 3, 0, isPlaylist ? "Remove from playlist" : "Delete");
        menu.setOnMenuItemClickListener(item -> {
            // Ids 1 and 2 add to a playlist and rename. Id 3 removes from the playlist or deletes
            // from the device, chosen by isPlaylist.
            if (item.getItemId() == 1)
                addToPlaylist(song);
            else if (item.getItemId() == 2)
                rename(song);
            else if (isPlaylist)
                removeFromPlaylist(song);
            else
                delete(song);
            return true;
        });
        menu.show();
    }

    /** Lists the playlists and a "New playlist" entry that asks for a name. */
    void addToPlaylist(final Song song) {
        final PlaylistDatabase database = new PlaylistDatabase(context);
        final ArrayList<Song> playlists = database.getPlaylists();
        // One slot more than the playlists, since slot 0 is the new-playlist entry. With playlists
        // "A" and "B", tapping index 2 picks names[2], which is "B".
        String[] names = new String[playlists.size() + 1];
        names[0] = "New playlist";
        for (int i = 0; i < playlists.size(); i++)
            names[i + 1] = playlists.get(i).getPlaylistName();
        new AlertDialog.Builder(context).setTitle("Add to playlist").setItems(names, (d, which) -> {
            if (which > 0) {
                added(database, names[which], song);
                return;
            }
            final EditText input = new EditText(context);
            new AlertDialog.Builder(context).setTitle("New playlist").setView(input)
                    .setPositiveButton(android.R.string.ok, (d2, w) -> {
                        String name = input.getText().toString().trim();
                        if (!name.isEmpty())
                            added(database, name, song);
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
        }).show();
    }

    private void added(PlaylistDatabase database, String playlist, Song song) {
        database.addSong(playlist, song);
        // The database is closed here, after the write made when a playlist was picked or a new
        // name was given.
        database.close();
        // The playlists tab is refreshed, since the chosen playlist's song count changed.
        PlaylistAdapter.reloadShown(context);
        Toast.makeText(context, "Added to " + playlist, Toast.LENGTH_SHORT).show();
    }

    void rename(final Song song) {
        final EditText input = new EditText(context);
        input.setText(song.getTitle());
        new AlertDialog.Builder(context).setTitle("Rename").setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    String oldName = song.getTitle(), newName = input.getText().toString().trim();
                    if (newName.isEmpty() || newName.equals(oldName))
                        return;
                    // A failed media store update is only logged. The title still changes in this
                    // list, and the callback still hears of it.
                    try {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Audio.Media.TITLE, newName);
                        context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                                MediaStore.Audio.Media.DATA + " = ?", new String[]{song.getPath()});
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    song.setTitle(newName);
                    if (callback != null)
                        callback.renameSong(songs.indexOf(song), oldName, newName);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void delete(final Song song) {
        new AlertDialog.Builder(context).setMessage("Delete \"" + song.getTitle() + "\" from the device?")
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    try {
                        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Audio.Media.DATA + " = ?", new String[]{song.getPath()});
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    // The media store row goes first, then the file. songs.indexOf is evaluated
                    // before removed runs, while the song is still in the list.
                    new File(song.getPath()).delete();
                    removed(song, songs.indexOf(song));
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void removeFromPlaylist(Song song) {
        try (PlaylistDatabase database = new PlaylistDatabase(context)) {
            // try-with-resources closes the database once the row is removed. The row is found by
            // the song's title and its playlist name.
            database.removeSong(song.getTitle(), song.getPlaylistName());
        }
        // The position handed on is the playlist's index in PlaylistFragment's list, not the
        // song's.
        removed(song, PlaylistAdapter.indexOf(song.getPlaylistName()));
    }

    private void removed(Song song, int position) {
        // when this list is the playing one, a song above the playing song moves it up a row
        ArrayList<Song> playing = PlayerManager.getInstance().getSongs();
        // This applies only when this adapter's list is the very object PlayerManager plays. With
        // the playing index at 5, removing the song at 2 makes it 4, so the index still marks the
        // same song.
        if ((playing == songs || playing == shown) && playing.indexOf(song) < MainViews.currentIndex)
            MainViews.currentIndex--;
        // When playing is songs, this also takes the song out of the playing list.
        songs.remove(song);
        // A filtered shown is a separate list and needs its own removal.
        if (shown != songs)
            shown.remove(song);
        selected = null;
        notifyDataSetChanged();
        if (listener != null)
            listener.reloadSongs(position);
    }

    @Override
    public Filter getFilter() {
        return new ListFilter<Song>(songs) {
            String text(Song song) {
                // Title, artist and album are joined by spaces, so a query matching any of the
                // three keeps the song.
                return song.getTitle() + " " + song.getArtist() + " " + song.getAlbum();
            }

            void publish(ArrayList<Song> list) {
                shown = list;
                notifyDataSetChanged();
            }
        };
    }

    public void clearSelection() {
        selected = null;
        notifyDataSetChanged();
    }

    public void resetSelection() {
        clearSelection();
    }
}
