/*
 * Keeps playlists in SQLite: one table of unique playlist names and one table of song rows that
 * point back to a playlist by its name as text. Reads turn rows into Song objects, and writes go
 * through the helper's writable database. Because the link is only a name, renaming updates both
 * tables inside one transaction, and deleting removes the songs before the playlist.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.player.Song;

/**
 * The user's playlists (table playlists) and their songs (table playlist_songs, one row per song
 * and playlist).
 */
public class PlaylistDatabase extends SQLiteOpenHelper {
    /**
     * The order here fixes the cursor indices read in getPlaylistSongs: 0 is title and 6 is
     * playlist_name.
     */
    private static final String SONG_COLUMNS = "title, artist, album, album_id, path, duration, playlist_name";

    public PlaylistDatabase(Context context) {
        super(context, "playlists.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key keeps names unique, which createPlaylist and renamePlaylist rely on.
        db.execSQL("CREATE TABLE playlists (name TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE playlist_songs (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, "
                + "album TEXT, album_id INTEGER, path TEXT, duration INTEGER, playlist_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** One Song per playlist, carrying only its name (as title and playlist name). */
    public ArrayList<Song> getPlaylists() {
        ArrayList<Song> list = new ArrayList<>();
        // Sorted case-insensitively, so "abc" comes before "Road".
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name FROM playlists ORDER BY name COLLATE NOCASE", null)) {
            while (c.moveToNext()) {
                Song playlist = new Song(c.getString(0), "", "", 0, "", 0);
                playlist.setPlaylistName(c.getString(0));
                list.add(playlist);
            }
        }
        return list;
    }

    public ArrayList<Song> getPlaylistSongs(String playlistName) {
        ArrayList<Song> list = new ArrayList<>();
        // Ordered by id, which is the order the songs were added.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + SONG_COLUMNS + " FROM playlist_songs WHERE playlist_name = ? ORDER BY id",
                new String[]{playlistName})) {
            while (c.moveToNext()) {
                Song song = new Song(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getString(4), c.getLong(5));
                song.setPlaylistName(c.getString(6));
                list.add(song);
            }
        }
        return list;
    }

    /** False when a playlist of that name exists already. */
    public boolean createPlaylist(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // SQLiteDatabase.insert returns -1 instead of throwing when the primary key is already
        // taken.
        return getWritableDatabase().insert("playlists", null, values) != -1;
    }

    /** Adds the song unless the playlist holds its file already; the playlist is created if new. */
    public void addSong(String playlistName, Song song) {
        // The result is ignored, so an existing playlist is simply reused.
        createPlaylist(playlistName);
        SQLiteDatabase db = getWritableDatabase();
        // A song counts as present when its path is in the playlist, whatever its title.
        try (Cursor c = db.rawQuery("SELECT id FROM playlist_songs WHERE playlist_name = ? AND path = ?", new String[]{playlistName, song.getPath()})) {
            if (c.moveToFirst())
                return;
        }
        ContentValues values = new ContentValues();
        values.put("title", song.getTitle());
        values.put("artist", song.getArtist());
        values.put("album", song.getAlbum());
        values.put("album_id", song.getAlbumId());
        values.put("path", song.getPath());
        values.put("duration", song.getDuration());
        values.put("playlist_name", playlistName);
        db.insert("playlist_songs", null, values);
    }

    public void removeSong(String title, String playlistName) {
        // Every row with that title in the playlist is removed, so two songs sharing a title both
        // go.
        getWritableDatabase().delete("playlist_songs", "title = ? AND playlist_name = ?", new String[]{title, playlistName});
    }

    /** False when no playlist has the old name or one has the new name already. */
    public boolean renamePlaylist(String oldName, String newName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues name = new ContentValues(), songName = new ContentValues();
        name.put("name", newName);
        songName.put("playlist_name", newName);
        db.beginTransaction();
        try {
            // With CONFLICT_IGNORE a taken new name updates no row, as does an unknown old name;
            // returning without setTransactionSuccessful rolls back, so the song rows stay under
            // the old name.
            if (db.updateWithOnConflict("playlists", name, "name = ?", new String[]{oldName}, SQLiteDatabase.CONFLICT_IGNORE) == 0)
                return false;
            // Moves every song row to the new name so that getPlaylistSongs still finds them.
            db.update("playlist_songs", songName, "playlist_name = ?", new String[]{oldName});
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public void deletePlaylist(String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Song rows are deleted before the playlist row; a name with no playlist deletes nothing.
        db.delete("playlist_songs", "playlist_name = ?", new String[]{name});
        db.delete("playlists", "name = ?", new String[]{name});
    }
}
