package com.GalnoTec.MusicPlayer.Fragment.MovieInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.GalnoTec.MusicPlayer.CustomClass.ExpandableHeightListView;
import com.GalnoTec.MusicPlayer.CustomClass.ScaleRateBar.BaseRatingBar;

public class MovieInfoFragment extends Fragment {

    LinearLayout linearLayout, ll_rating, ll_no_record, ll_no_data, ll_no_internet;
    TextView tv_overview, tv_runtime, tv_director, tv_no_actors, tv_language, tv_country, tv_awards, tv_writer,
            tv_release_date, tv_genre, tv_metascore, tv_imdb_rating, tv_imdb_votes, tv_no_rating;
    BaseRatingBar base_rating_bar;
    ExpandableHeightListView lv_actors;
    SwipeRefreshLayout swipeRefreshLayout;
    View dummy_swipe_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("Movie screens: movie details and songs, movies tab, movie search, movies by year, today's releases, direct list, wiki page");
    }
}
