/*
 * Handles a tap on a FilterableSongAdapter row. Even positions load an interstitial, and its
 * SongAdListener opens the lyrics later. Odd positions open LyricsScrollingActivity at once and
 * report the tap to the adapter's ItemClickListener.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.GalnoTec.MusicPlayer.Activity.LyricsScrollingActivity;
import com.GalnoTec.MusicPlayer.R;
import com.facebook.ads.InterstitialAd;

import app.data.local.model.DialogueItem;

class SongItemClickListener implements View.OnClickListener {
    final FilterableSongAdapter adapter;
    /**
     * Index in the adapter's current list, which decides the ad rule: 0, 2 and 4 load an ad, while
     * 1 and 3 do not.
     */
    final int position;
    final DialogueItem song;

    SongItemClickListener(FilterableSongAdapter adapter, int position, DialogueItem song) {
        this.adapter = adapter;
        this.position = position;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        // Items at even positions show an interstitial before opening the lyrics
        if (position % 2 == 0) {
            // The ad is stored on the adapter; SongAdListener shows it once it loads.
            adapter.interstitialAd = new InterstitialAd(adapter.context, adapter.context.getString(R.string.fb_intrestitial));
            adapter.interstitialAd.loadAd();
            adapter.interstitialAd.setAdListener(new SongAdListener(this));
            // Returning here leaves both the lyrics screen and the callback to SongAdListener.
            return;
        }
        Intent intent = new Intent(adapter.context, LyricsScrollingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Position", position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SongList", song);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
        // Reported after the screen starts, in the same order as in SongAdListener.
        adapter.clickListener.onItemClick(song, position);
    }
}
