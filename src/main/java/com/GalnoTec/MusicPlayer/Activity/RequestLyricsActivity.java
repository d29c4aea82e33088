package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;

public class RequestLyricsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("Lyrics and songs: the lyrics screen, local playback under it, favourites, songs tab, song search, songs by actor and by singer, song requests");
    }
}
