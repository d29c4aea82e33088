/*
 * Handles a tap on one row of SongListRvAdapter and holds that row's position, song and adapter.
 * Even positions load an interstitial and leave navigation to SongRvAdListener. Odd positions open
 * LyricsScrollingActivity directly and then notify the adapter's OnSongRvClickListener.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.GalnoTec.MusicPlayer.Activity.LyricsScrollingActivity;
import com.GalnoTec.MusicPlayer.R;
import com.facebook.ads.InterstitialAd;

import app.data.local.model.DialogueItem;

class SongRvClickListener implements View.OnClickListener {
    final int position;
    final DialogueItem song;
    final SongListRvAdapter adapter;

    SongRvClickListener(SongListRvAdapter adapter, int position, DialogueItem song) {
        this.adapter = adapter;
        this.position = position;
        this.song = song;
    }

    @Override
    public void onClick(View v) {
        // Position 0 (shown as row 1) goes through the ad, position 1 (row 2) opens at once, and
        // the two paths alternate from there.
        if (position % 2 == 0) {
            // Each even-position tap replaces the adapter's single interstitialAd field.
            // SongRvAdListener shows the ad that loaded.
            adapter.interstitialAd = new InterstitialAd(adapter.context, adapter.context.getString(R.string.fb_intrestitial));
            adapter.interstitialAd.loadAd();
            adapter.interstitialAd.setAdListener(new SongRvAdListener(SongRvClickListener.this));
        } else {
            Intent songIn = new Intent(adapter.context, LyricsScrollingActivity.class);
            songIn.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            songIn.putExtra("Position", position);
            Bundle bundle = new Bundle();
            // The parcel is read from the adapter's list at click time, while onSongClick below
            // receives the song captured when the row was bound.
            bundle.putParcelable("SongList", adapter.songs.get(position));
            songIn.putExtras(bundle);
            adapter.context.startActivity(songIn);
            adapter.clickListener.onSongClick(song, position);
        }
    }
}
