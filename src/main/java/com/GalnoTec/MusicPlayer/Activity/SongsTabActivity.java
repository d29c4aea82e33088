/*
 * Shows a three-page tabbed screen with a toolbar and a banner ad, and sends the toolbar's search
 * action to the fragment of the page in view. onCreate binds the views, adds and loads the banner,
 * then setupTabs wires the toolbar, pager and tabs. The three public search-fragment fields are
 * only read here and never set, so a page's search runs only after something else has assigned its
 * fragment.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.MusicPlayer.Adapter.SongsPagerAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import lyrics.app.core.ui.fragment.BothSearchFragment;
import lyrics.app.core.ui.fragment.LyricsSearchFragment;
import lyrics.app.core.ui.fragment.MusicSearchFragment;

public class SongsTabActivity extends BaseActivity {

    SongsPagerAdapter pagerAdapter;
    @BindView(R.id.tool_bar_tab)
    Toolbar tool_bar_tab;


    @BindView(R.id.song_view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    Context context;
    AppUtils headerHelper;
    public MusicSearchFragment musicSearchFragment;
    public LyricsSearchFragment lyricsSearchFragment;
    public BothSearchFragment bothSearchFragment;
    private AdView bannerAd;

    /**
     * Needs context set and the views bound first, which onCreate arranges. The toolbar is
     * installed as the support action bar before the up button and title are set on it.
     */
    private void setupTabs() {

        headerHelper = new AppUtils(context);

        setSupportActionBar(tool_bar_tab);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        headerHelper.setActionBarTitle(actionBar, getString(R.string.song_tab_activity_header));

        pagerAdapter = new SongsPagerAdapter(getSupportFragmentManager(), SongsTabActivity.this);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);

        // The tabs take their titles from the adapter's page titles and follow the pager's
        // selection both ways.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        ButterKnife.bind(this);

        // The banner is built from the ad unit id in string resources and placed in
        // banner_container before the tabs are set up.
        bannerAd = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        // Must be assigned before setupTabs, which builds its AppUtils from this field.
        context = this;

        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, but the method still goes on to the search check and the
        // superclass call.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        if (item.getItemId() == R.id.action_search) {
            // The page index picks the fragment: 0 is music search, 1 lyrics search, 2 both. A
            // null field or any other index turns the search action into a no-op.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    if (musicSearchFragment != null)
                        musicSearchFragment.showSearch();
                    break;
                case 1:
                    if (lyricsSearchFragment != null)
                        lyricsSearchFragment.showSearch();
                    break;
                case 2:
                    if (bothSearchFragment != null)
                        bothSearchFragment.showSearch();
                    break;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
