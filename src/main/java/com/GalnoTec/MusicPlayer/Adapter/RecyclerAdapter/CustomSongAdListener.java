/*
 * Finishes an even-index song tap started by CustomSongClickListener. The ad is shown as soon as
 * it loads; when it is dismissed or fails to load, the lyrics screen opens for the stored song and
 * index, and the adapter's OnSongClickListener is told.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Intent;
import android.os.Bundle;

import com.GalnoTec.MusicPlayer.Activity.LyricsScrollingActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class CustomSongAdListener implements InterstitialAdListener {
    final CustomSongClickListener listener;

    CustomSongAdListener(CustomSongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent songIn = new Intent(listener.adapter.context, LyricsScrollingActivity.class);
        // SINGLE_TOP reuses a LyricsScrollingActivity that is already at the top of the task
        // instead of stacking a second one.
        songIn.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        songIn.putExtra("Position", listener.position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SongList", listener.song);
        songIn.putExtras(bundle);
        listener.adapter.context.startActivity(songIn);
        // The callback runs after startActivity and receives the song's index in the adapter's
        // visible list.
        listener.adapter.clickListener.onSongClick(listener.song, listener.position);
    }

    /**
     * A failed load takes the same path as a dismissal, so the tap still opens the song without an
     * ad.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Intent songIn = new Intent(listener.adapter.context, LyricsScrollingActivity.class);
        songIn.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        songIn.putExtra("Position", listener.position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SongList", listener.song);
        songIn.putExtras(bundle);
        listener.adapter.context.startActivity(songIn);
        listener.adapter.clickListener.onSongClick(listener.song, listener.position);
    }

    /**
     * Shows the ad at once; nothing opens until it is dismissed.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        ((InterstitialAd) ad).show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
