package com.GalnoTec.MusicPlayer.CustomClass.PinnedHeader;

/** Told by the list adapter on each scroll, so the host can load the next page at the end. */
public interface PinnedHeaderCallback {
    void onScrollEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
