/*
 * Handles the interstitial started by a tap in SongItemClickListener. It shows the ad once it has
 * loaded. When the ad is dismissed or fails, it opens LyricsScrollingActivity for the tapped song
 * and then notifies the adapter's ItemClickListener. The context, callback, position and song all
 * come through the SongItemClickListener it was given.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Intent;
import android.os.Bundle;

import com.GalnoTec.MusicPlayer.Activity.LyricsScrollingActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class SongAdListener implements InterstitialAdListener {
    /**
     * Supplies the tapped song and its position, and through adapter the context and the callback.
     */
    final SongItemClickListener itemListener;

    SongAdListener(SongItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent(itemListener.adapter.context, LyricsScrollingActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses a LyricsScrollingActivity already at the top of the
        // stack, which then receives this intent through onNewIntent, instead of stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Position", itemListener.position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SongList", itemListener.song);
        intent.putExtras(bundle);
        itemListener.adapter.context.startActivity(intent);
        // The callback runs after startActivity, so the tap is reported whether the ad was seen or
        // failed.
        itemListener.adapter.clickListener.onItemClick(itemListener.song, itemListener.position);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Same steps as onInterstitialDismissed, so a failed ad still opens the lyrics.
        Intent intent = new Intent(itemListener.adapter.context, LyricsScrollingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Position", itemListener.position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SongList", itemListener.song);
        intent.putExtras(bundle);
        itemListener.adapter.context.startActivity(intent);
        itemListener.adapter.clickListener.onItemClick(itemListener.song, itemListener.position);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // This shows the ad that loaded, even if a later click has replaced the adapter field.
        ((InterstitialAd) ad).show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
