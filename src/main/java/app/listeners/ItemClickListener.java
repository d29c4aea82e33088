package app.listeners;

/**
 * Told when a list changed (a song deleted or added to a playlist, a playlist renamed or deleted),
 * so its owner reloads it.
 */
public interface ItemClickListener {
    void reloadSongs(int position);
}
