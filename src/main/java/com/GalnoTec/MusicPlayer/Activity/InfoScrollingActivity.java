package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class InfoScrollingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("Movie screens: movie details and songs, movies tab, movie search, movies by year, today's releases, direct list, wiki page");
    }
}
