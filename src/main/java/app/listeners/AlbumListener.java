package app.listeners;

import app.player.Song;

/**
 * Told when an album cell is clicked; song is the album's first song.
 */
public interface AlbumListener {
    void openAlbum(Song song, int position);
}
