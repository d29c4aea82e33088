/*
 * Backs a tabbed ViewPager with fragments and their titles, added in pairs through addFragment, so
 * index i of both lists describes the same tab.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Null until the first addFragment call, so at least one fragment must be added before the
     * pager asks for its count, items or titles.
     */
    List<Fragment> fragments;
    List<String> titles;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Fragment shown on the given page
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    // Number of pages
    @Override
    public int getCount() {
        return fragments.size();
    }

    // Title of the given page
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Both lists are created on first use and appended together, which keeps titles aligned with
     * fragments; adding the same fragment twice gives two tabs.
     */
    public void addFragment(Fragment fragment, String title) {
        if (fragments == null)
            fragments = new ArrayList<>();
        if (titles == null)
            titles = new ArrayList<>();

        fragments.add(fragment);
        titles.add(title);
    }
}
