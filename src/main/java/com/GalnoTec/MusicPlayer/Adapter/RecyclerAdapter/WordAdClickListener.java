/*
 * Handles a click on an AlphabetIndexWordAdapter row. It stores a new interstitial ad on the
 * adapter when a clickListener is set, starts loading it, and attaches a WordAdListener that later
 * reports this row's singer.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.view.View;

import com.GalnoTec.MusicPlayer.R;
import com.facebook.ads.InterstitialAd;

import media.player.data.model.Singer;

class WordAdClickListener implements View.OnClickListener {
    final AlphabetIndexWordAdapter adapter;
    final Singer singer;

    WordAdClickListener(AlphabetIndexWordAdapter adapter, Singer singer) {
        this.adapter = adapter;
        this.singer = singer;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.interstitialAd = new InterstitialAd(adapter.context, adapter.context.getString(R.string.fb_intrestitial));
        }
        adapter.interstitialAd.loadAd();
        adapter.interstitialAd.setAdListener(new WordAdListener(this));
    }
}
