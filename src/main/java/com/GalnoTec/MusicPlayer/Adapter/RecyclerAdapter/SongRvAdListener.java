/*
 * Completes an even-position tap started by SongRvClickListener. The interstitial is shown as soon
 * as it loads; on dismissal or a load error, the lyrics screen opens and the adapter's
 * OnSongRvClickListener is told.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Intent;
import android.os.Bundle;

import com.GalnoTec.MusicPlayer.Activity.LyricsScrollingActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class SongRvAdListener implements InterstitialAdListener {
    final SongRvClickListener listener;

    SongRvAdListener(SongRvClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent songIn = new Intent(listener.adapter.context, LyricsScrollingActivity.class);
        songIn.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        songIn.putExtra("Position", listener.position);
        Bundle bundle = new Bundle();
        // The parcel takes the song at this position in the adapter's list when the ad closes,
        // while onSongClick receives the song captured at bind time; the two are the same while
        // the list is unchanged.
        bundle.putParcelable("SongList", listener.adapter.songs.get(listener.position));
        songIn.putExtras(bundle);
        listener.adapter.context.startActivity(songIn);
        listener.adapter.clickListener.onSongClick(listener.song, listener.position);
    }

    /**
     * An ad error follows the same path, so the song still opens.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Intent songIn = new Intent(listener.adapter.context, LyricsScrollingActivity.class);
        songIn.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        songIn.putExtra("Position", listener.position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SongList", listener.adapter.songs.get(listener.position));
        songIn.putExtras(bundle);
        listener.adapter.context.startActivity(songIn);
        listener.adapter.clickListener.onSongClick(listener.song, listener.position);
    }

    /**
     * Shows the ad immediately; navigation waits for it to be dismissed.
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
