package app.listeners;

import java.util.ArrayList;

import app.player.Song;

/**
 * What a song list asks of the screen that shows it: play a row, or show a renamed song.
 */
public interface FragmentCallback {
    void playSongs(ArrayList<Song> songs, int position);

    void renameSong(int position, String oldName, String newName);
}
