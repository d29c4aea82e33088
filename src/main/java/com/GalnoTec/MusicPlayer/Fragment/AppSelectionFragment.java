/*
 * Inflates a two-button chooser: one button starts the music player's MainActivity, the other the
 * NavigationDrawerActivity, and either way the host activity is then finished.
 */
package com.GalnoTec.MusicPlayer.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.GalnoTec.MusicPlayer.Activity.NavigationDrawerActivity;
import com.GalnoTec.MusicPlayer.R;

import player.Activitys.MainActivity;

/**
 * Shown over the splash when the build offers both parts: opens the music player or the lyrics
 * part, and closes the splash.
 */
public class AppSelectionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_selection, container, false);
        view.findViewById(R.id.btn_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(MainActivity.class);
            }
        });
        view.findViewById(R.id.btn_lyrics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(NavigationDrawerActivity.class);
            }
        });
        return view;
    }

    /**
     * Finishing the host right after starting the target keeps it off the back stack, so Back from
     * the opened part does not return here.
     */
    private void open(Class<?> activity) {
        startActivity(new Intent(getActivity(), activity));
        getActivity().finish();
    }
}
