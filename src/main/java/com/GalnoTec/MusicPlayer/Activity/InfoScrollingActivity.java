/*
 * Displays one movie, read as a Parcelable from the "MovieList" extra, in a two-tab pager of
 * details and songs. It also sets the header name and opens WikiLinkActivity from the wiki icon.
 * Both fragments receive the same movie before the pager asks for them.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Fragment.MovieInfo.MovieInfoFragment;
import com.GalnoTec.MusicPlayer.Fragment.MovieInfo.MovieSongFragment;
import com.GalnoTec.MusicPlayer.R;
import com.google.android.material.tabs.TabLayout;

import app.data.common.model.Movie;

/**
 * A movie's screen: a details tab and a songs tab for the Parcelable movie under "MovieList".
 */
public class InfoScrollingActivity extends BaseActivity {

    Movie movie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_scrolling);
        // The extra must be present: the next line calls getName on it, which throws if it is
        // null.
        movie = getIntent().getParcelableExtra("MovieList");
        ((TextView) findViewById(R.id.tv_header_name)).setText(movie.getName());
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_wiki).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoScrollingActivity.this, WikiLinkActivity.class);
                // Sends the movie's wiki link together with its name under the two keys
                // WikiLinkActivity is started with.
                intent.putExtra("WikiLinkKey", movie.getWikiLink());
                intent.putExtra("MovieWikiLinkKey", movie.getName());
                startActivity(intent);
            }
        });
        // Created once and given the movie up front; getItem hands back these same instances
        // rather than building new ones.
        final MovieInfoFragment infoFragment = new MovieInfoFragment();
        infoFragment.setMovie(movie);
        final MovieSongFragment songFragment = new MovieSongFragment();
        songFragment.setMovie(movie);
        ViewPager pager = findViewById(R.id.vp_movie_info);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // With getCount fixed at 2, only positions 0 and 1 are asked for: 0 is details and
                // 1 is songs.
                return position == 0 ? infoFragment : songFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These titles become the tab labels once the TabLayout is set up with this pager.
                return position == 0 ? "Details" : "Songs";
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }
}
