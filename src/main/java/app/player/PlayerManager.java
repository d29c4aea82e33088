/*
 * Keeps playback state in one lazily created instance that owns a single MediaPlayer, the playing
 * list, the list on screen, source flags, and the playing, shuffle and repeat flags. The queue
 * lives in QueueController.songs instead, so getQueue and setQueue read and replace that static
 * field. List setters turn null into a new empty list, so the two lists held here are never null.
 * Lists are kept by reference, so a caller's later edits show through.
 */
package app.player;

import android.media.MediaPlayer;

import java.util.ArrayList;

import app.dialogs.QueueController;

/**
 * The one player of the app and what it plays. Callers name the same thing differently: the
 * playing list is songs = playingList = songList, the list on screen is currentList =
 * originalSongList, the source tag is source = playlistType; each pair below reaches one field.
 */
public class PlayerManager {
    private static PlayerManager instance;
    /**
     * Created with the manager and never replaced, so every caller shares one player for as long
     * as the instance lives.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private ArrayList<Song> songs = new ArrayList<>(), currentList = new ArrayList<>();
    private boolean fromSongs, fromAlbums, fromArtists, fromPlaylist, fromFavourites;
    private boolean playing, shuffle, repeat;
    /**
     * songTitle and artistName start null; SongDialogs relies on the null title to set a default.
     */
    private String source = "", playlistName = "", songTitle, artistName;

    /**
     * Synchronized so two threads calling first at once cannot build two managers, each with its
     * own MediaPlayer.
     */
    public static synchronized PlayerManager getInstance() {
        if (instance == null)
            instance = new PlayerManager();
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }

    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs == null ? new ArrayList<Song>() : songs;
    }

    public ArrayList<Song> getPlayingList() {
        return getSongs();
    }

    public void setPlayingList(ArrayList<Song> songs) {
        setSongs(songs);
    }

    public ArrayList<Song> getSongList() {
        return getSongs();
    }

    public void setSongList(ArrayList<Song> songs) {
        setSongs(songs);
    }

    public ArrayList<Song> getCurrentList() {
        return currentList;
    }

    public void setCurrentList(ArrayList<Song> list) {
        currentList = list == null ? new ArrayList<Song>() : list;
    }

    public void setOriginalSongList(ArrayList<Song> list) {
        setCurrentList(list);
    }

    /** The queue is QueueController.songs. */
    public ArrayList<Song> getQueue() {
        return QueueController.songs;
    }

    public void setQueue(ArrayList<Song> queue) {
        // Replacing the queue leaves QueueController.currentPosition untouched, so an old position
        // may point past a shorter new list.
        QueueController.songs = queue == null ? new ArrayList<Song>() : queue;
    }

    public void setFromSongs(boolean value) {
        fromSongs = value;
    }

    public void setFromSongList(boolean value) {
        setFromSongs(value);
    }

    public void setFromAlbums(boolean value) {
        fromAlbums = value;
    }

    public void setFromAlbum(boolean value) {
        setFromAlbums(value);
    }

    public void setFromArtists(boolean value) {
        fromArtists = value;
    }

    public void setFromArtist(boolean value) {
        setFromArtists(value);
    }

    public void setFromPlaylist(boolean value) {
        fromPlaylist = value;
    }

    public void setFromFavourites(boolean value) {
        fromFavourites = value;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPlaylistType(String type) {
        setSource(type);
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    /**
     * Reports the flag last set through setPlaying, not the MediaPlayer's own state, so the two
     * can differ.
     */
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
