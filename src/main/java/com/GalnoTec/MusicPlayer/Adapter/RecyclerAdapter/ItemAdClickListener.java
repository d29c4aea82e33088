/*
 * Handles a click on an AlphabetIndexAdapter row. It stores a new interstitial ad on the adapter
 * when a clickListener is set, starts loading it, and attaches an ItemAdListener that later
 * reports this row's actor.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.view.View;

import com.GalnoTec.MusicPlayer.R;
import com.facebook.ads.InterstitialAd;

import media.player.data.model.Actor;

class ItemAdClickListener implements View.OnClickListener {
    final AlphabetIndexAdapter adapter;
    final Actor actor;

    ItemAdClickListener(AlphabetIndexAdapter adapter, Actor actor) {
        this.adapter = adapter;
        this.actor = actor;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.interstitialAd = new InterstitialAd(adapter.context, adapter.context.getString(R.string.fb_intrestitial));
        }
        adapter.interstitialAd.loadAd();
        adapter.interstitialAd.setAdListener(new ItemAdListener(this));
    }
}
