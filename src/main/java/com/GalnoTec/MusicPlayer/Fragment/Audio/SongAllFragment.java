/*
 * All-songs tab of the song picker: no group column, so one plain list; newInstance hands it the
 * SongSelection for picks.
 */
package com.GalnoTec.MusicPlayer.Fragment.Audio;

import app.data.common.callback.SongSelection;

public class SongAllFragment extends AudioTabFragment {

    public static CharSequence TITLE = "All songs";

    public static SongAllFragment newInstance(SongSelection selection) {
        SongAllFragment fragment = new SongAllFragment();
        fragment.selection = selection;
        return fragment;
    }

    @Override
    String groupColumn() {
        return null;
    }
}
