package com.GalnoTec.MusicPlayer.Adapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.m {

    List<Fragment> fragments;
    List<String> titles;

    public TabPagerAdapter(androidx.fragment.app.i_2 fm) {
        super(fm);
    }

    // Fragment shown on the given page
    @Override
    public Fragment c(int position) {
        return fragments.get(position);
    }

    // Number of pages
    @Override
    public int a() {
        return fragments.size();
    }

    // Title of the given page
    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    /**
     * Both lists are created on the first call and always grow together, so fragment i pairs with
     * title i.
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
