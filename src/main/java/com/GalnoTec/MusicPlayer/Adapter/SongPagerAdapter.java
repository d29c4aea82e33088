/*
 * Backs a four-page pager of song views (all, by artist, by album, by year), giving each new
 * fragment the SongSelection held in selection.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.GalnoTec.MusicPlayer.Fragment.Audio.SongAlbumFragment;
import com.GalnoTec.MusicPlayer.Fragment.Audio.SongAllFragment;
import com.GalnoTec.MusicPlayer.Fragment.Audio.SongArtistFragment;
import com.GalnoTec.MusicPlayer.Fragment.Audio.SongYearFragment;

import app.data.common.callback.SongSelection;

public class SongPagerAdapter extends FragmentPagerAdapter {
    /**
     * Matches the four cases in getItem and getPageTitle.
     */
    private static int pageCount = 4;
    /**
     * getItem reads this when a page's fragment is created, so a value set after a page is built
     * is not passed to that page by this adapter.
     */
    public SongSelection selection = null;

    public SongPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return SongAllFragment.TITLE;
            case 1:
                return SongArtistFragment.TITLE;
            case 2:
                return SongAlbumFragment.TITLE;
            case 3:
                return SongYearFragment.TITLE;
            default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public Fragment getItem(int pos) {
        switch (pos) {
            case 0:
                return SongAllFragment.newInstance(this.selection);
            case 1:
                return SongArtistFragment.newInstance(this.selection);
            case 2:
                return SongAlbumFragment.newInstance(this.selection);
            case 3:
                return SongYearFragment.newInstance(this.selection);
            default:
                // Out-of-range positions fall back to the all-songs page rather than null.
                return SongAllFragment.newInstance(this.selection);
        }
    }
}
