package app.player;

/**
 * One audio file of the media store, or one row of a playlist (then playlistName is set; a row of
 * PlaylistDatabase.getPlaylists() stands for the playlist itself).
 */
public class Song {
    private String title;
    private final String artist, album, path;
    private final long albumId, duration;
    private String playlistName;

    public Song(String title, String artist, String album, long albumId, String path, long duration) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.path = path;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }
}
