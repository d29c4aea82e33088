/*
 * Artists tab of the song picker: groups device songs by artist, which also turns the grid
 * adapter's artist flag on; newInstance passes the SongSelection.
 */
package com.GalnoTec.MusicPlayer.Fragment.Audio;

import android.provider.MediaStore;

import app.data.common.callback.SongSelection;

public class SongArtistFragment extends AudioTabFragment {

    public static CharSequence TITLE = "Artists";

    public static SongArtistFragment newInstance(SongSelection selection) {
        SongArtistFragment fragment = new SongArtistFragment();
        fragment.selection = selection;
        return fragment;
    }

    @Override
    String groupColumn() {
        return MediaStore.Audio.Media.ARTIST;
    }
}
