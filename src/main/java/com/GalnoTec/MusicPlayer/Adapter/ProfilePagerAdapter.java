/*
 * Supplies a two-page pager: page 0 is the actor name list and page 1 the singer name list, each
 * titled by its fragment's TITLE constant.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.GalnoTec.MusicPlayer.Fragment.Profile.ActorNameListFragment;
import com.GalnoTec.MusicPlayer.Fragment.Profile.SingerNameListFragment;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the cases in getItem and getPageTitle; any position past 1 gets a null fragment.
     */
    private static int pageCount = 2;

    public ProfilePagerAdapter(FragmentManager fragmentManager, Context context) {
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
                return ActorNameListFragment.TITLE;

            case 1:
                return SingerNameListFragment.TITLE;

            default:
                // Other positions fall back to the superclass title.
                return super.getPageTitle(position);
        }
    }

    @Override
    public Fragment getItem(int pos) {

        switch (pos) {
            case 0:
                return ActorNameListFragment.newInstance();

            case 1:
                return SingerNameListFragment.newInstance();

            default:
                return null;

        }
    }
}
