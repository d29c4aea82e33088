/*
 * Callback receiving the SongEntry that was selected.
 */
package app.data.common.callback;

import app.data.common.model.SongEntry;

public interface SongSelection {
    void onSongSelected(SongEntry song);
}
