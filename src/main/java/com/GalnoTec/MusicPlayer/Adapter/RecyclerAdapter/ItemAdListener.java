/*
 * Handles the interstitial ad callbacks for one ItemAdClickListener click. A loaded ad is shown at
 * once. The actor's name is passed to the adapter's clickListener when the ad is dismissed or when
 * it fails, so the selection goes ahead with or without an ad.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class ItemAdListener implements InterstitialAdListener {
    final ItemAdClickListener parent;

    ItemAdListener(ItemAdClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        parent.adapter.clickListener.onItemSelected(parent.actor.getName());
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        parent.adapter.clickListener.onItemSelected(parent.actor.getName());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad that loaded, not the adapter's current one, which a later click may have replaced.
        ((InterstitialAd) ad).show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
