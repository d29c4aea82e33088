/*
 * Handles a tap on one song row of SongListCustomAdapter and holds that row's index, song and
 * adapter. Even indices load an interstitial ad and leave navigation to CustomSongAdListener. Odd
 * indices open LyricsScrollingActivity directly and then notify the adapter's OnSongClickListener.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.GalnoTec.MusicPlayer.Activity.LyricsScrollingActivity;
import com.GalnoTec.MusicPlayer.R;
import com.facebook.ads.InterstitialAd;

import app.data.local.model.DialogueItem;

class CustomSongClickListener implements View.OnClickListener {
    final int position;
    final DialogueItem song;
    final SongListCustomAdapter adapter;

    CustomSongClickListener(SongListCustomAdapter adapter, int position, DialogueItem song) {
        this.adapter = adapter;
        this.position = position;
        this.song = song;
    }

    @Override
    public void onClick(View v) {
        // Index 0 (shown as row 1) goes through the ad, index 1 (row 2) opens at once, and the two
        // paths alternate from there.
        if (position % 2 == 0) {
            // Every even-position tap replaces the adapter's single interstitialAd field.
            // CustomSongAdListener shows the ad that loaded.
            adapter.interstitialAd = new InterstitialAd(adapter.context, adapter.context.getString(R.string.fb_intrestitial));
            adapter.interstitialAd.loadAd();
            adapter.interstitialAd.setAdListener(new CustomSongAdListener(CustomSongClickListener.this));
        } else {
            // Builds the same intent as CustomSongAdListener: the song as a Parcelable under
            // "SongList" and the index under "Position".
            Intent songIn = new Intent(adapter.context, LyricsScrollingActivity.class);
            songIn.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            songIn.putExtra("Position", position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("SongList", song);
            songIn.putExtras(bundle);
            adapter.context.startActivity(songIn);
            adapter.clickListener.onSongClick(song, position);
        }
    }
}
