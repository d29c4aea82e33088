package app.dialogs;

import android.os.Handler;

import java.util.ArrayList;

import app.player.Song;

/**
 * The play queue: its songs and the position in it. SongService creates the handler; a message to
 * it means the queue position changed.
 */
public class QueueController {
    public static int currentPosition;
    public static ArrayList<Song> songs = new ArrayList<>();
    public static Handler handler;
}
