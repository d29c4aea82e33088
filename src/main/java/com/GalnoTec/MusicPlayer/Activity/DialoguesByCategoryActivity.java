package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DialoguesByCategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("Dialogues");
    }
}
