package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;

import lyrics.app.core.ui.fragment.LyricsSearchFragment;

/** Song search of the drawer: the lyrics search tab on its own, with its search box open. */
public class SongSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        LyricsSearchFragment fragment = new LyricsSearchFragment();
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        fragment.showSearch();
    }
}
