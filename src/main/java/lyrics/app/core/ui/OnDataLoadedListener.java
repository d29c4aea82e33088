package lyrics.app.core.ui;

/**
 * Told when a screen may go on, e.g. when the offline dialog at start is closed.
 */
public interface OnDataLoadedListener {
    void onDataLoaded();
}
