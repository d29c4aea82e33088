/*
 * Shows a tabbed screen whose pages come from ProfilePagerAdapter, with the TabLayout taking its
 * tab titles from that pager, under a header set through DialoguesByCategoryActivity.setupHeader.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.MusicPlayer.Adapter.ProfilePagerAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Actor and singer name tabs (drawer "profile"); the cake opens the upcoming birthdays.
 */
public class ProfileTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        DialoguesByCategoryActivity.setupHeader(this, getString(R.string.profiles));
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // The birthday icon is made visible and wired here; UpcomingBirthdayActivity inflates the
        // same activity_tabs layout but leaves the icon as the layout sets it.
        View birthdays = findViewById(R.id.iv_birthday);
        birthdays.setVisibility(View.VISIBLE);
        birthdays.setOnClickListener(v -> startActivity(new Intent(this, UpcomingBirthdayActivity.class)));
    }
}
