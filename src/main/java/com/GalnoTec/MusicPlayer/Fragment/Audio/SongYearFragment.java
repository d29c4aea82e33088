/*
 * Years tab of the song picker: groups device songs by year, and newInstance hands it the
 * SongSelection that receives a picked song.
 */
package com.GalnoTec.MusicPlayer.Fragment.Audio;

import android.provider.MediaStore;

import app.data.common.callback.SongSelection;

public class SongYearFragment extends AudioTabFragment {

    public static CharSequence TITLE = "Years";

    public static SongYearFragment newInstance(SongSelection selection) {
        SongYearFragment fragment = new SongYearFragment();
        fragment.selection = selection;
        return fragment;
    }

    @Override
    String groupColumn() {
        return MediaStore.Audio.Media.YEAR;
    }
}
