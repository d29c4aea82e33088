/*
 * Supplies a ViewPager with three fixed search pages; positions 0, 1 and 2 map to the same pages
 * in getPageTitle and getItem.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import lyrics.app.core.ui.fragment.BothSearchFragment;
import lyrics.app.core.ui.fragment.LyricsSearchFragment;
import lyrics.app.core.ui.fragment.MusicSearchFragment;

/** The three search tabs of the songs tab screen: device music, lyrics on the server, both. */
public class SongsPagerAdapter extends FragmentPagerAdapter {

    public SongsPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Music" : position == 1 ? "Lyrics" : "Both";
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment on each call, but FragmentPagerAdapter calls this only when its
        // manager holds no fragment for the position yet. Any position other than 0 or 1 falls to
        // the Both page, matching the title.
        return position == 0 ? new MusicSearchFragment() : position == 1 ? new LyricsSearchFragment() : new BothSearchFragment();
    }
}
