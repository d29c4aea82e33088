/*
 * Shows a tabbed screen of BirthdayPagerAdapter pages in the shared activity_tabs layout, with the
 * TabLayout taking its tabs from the pager, under a header set through
 * DialoguesByCategoryActivity.setupHeader.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.MusicPlayer.Adapter.BirthdayPagerAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Upcoming birthdays of actors and singers, one tab each, grouped by month.
 */
public class UpcomingBirthdayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        DialoguesByCategoryActivity.setupHeader(this, getString(R.string.upcoming_birthdays));
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new BirthdayPagerAdapter(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
