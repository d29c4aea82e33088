/*
 * Albums tab of the song picker: groups device songs by album, and newInstance hands it the
 * SongSelection that receives a picked song.
 */
package com.GalnoTec.MusicPlayer.Fragment.Audio;

import android.provider.MediaStore;

import app.data.common.callback.SongSelection;

public class SongAlbumFragment extends AudioTabFragment {

    public static CharSequence TITLE = "Albums";

    public static SongAlbumFragment newInstance(SongSelection selection) {
        SongAlbumFragment fragment = new SongAlbumFragment();
        fragment.selection = selection;
        return fragment;
    }

    @Override
    String groupColumn() {
        return MediaStore.Audio.Media.ALBUM;
    }
}
