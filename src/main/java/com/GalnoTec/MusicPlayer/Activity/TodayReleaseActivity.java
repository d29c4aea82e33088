/*
 * Loads the movies for today's day and month into a RecyclerView and shows a message panel when
 * there are none. With no network or with a VPN active, it reads ActorRepository for today's date;
 * otherwise a TodayReleaseTask fetches the movies and DialogueParser turns the response into a
 * list. Both paths end in showMovies, which also stops the refresh indicator.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.MovieCalendarCustomAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.data.local.database.ActorRepository;
import app.core.data.model.DialogueParser;
import app.core.data.model.ErrorCode;
import app.data.common.model.Movie;
import app.core.data.service.TodayReleaseTask;

/**
 * The movies released on this day and month in any year: from the server, or from the cache when
 * offline.
 */
public class TodayReleaseActivity extends BaseActivity {

    /**
     * These are assigned in onCreate before the first loadMovies, which reads them along with
     * showMovies.
     */
    RecyclerView rv_movies;
    SwipeRefreshLayout swipeRefreshLayout;
    View ll_message;
    TextView tv_message;
    AppUtils appUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_list);
        appUtils = new AppUtils(this);
        ((TextView) findViewById(R.id.tv_header_name)).setText(R.string.today_release_header);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        MoviesTabActivity.setUpList(this, this::loadMovies);
        rv_movies = findViewById(R.id.rv_movies);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_movies);
        ll_message = findViewById(R.id.ll_message);
        tv_message = findViewById(R.id.tv_message);
        loadMovies();
    }

    void loadMovies() {
        // Hides any message left by a previous load before the new result arrives.
        ll_message.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so one is added: index 2 becomes month 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        // A VPN forces the offline path even when the network is up; the message then says a VPN
        // was detected rather than that there is no internet.
        if (!appUtils.isNetworkAvailable() || appUtils.isVpnActive()) {
            // The local lookup uses a year-month-day key with zero padding, so month 3 and day 5
            // appear as 03 and 05.
            String date = String.format(Locale.US, "%d-%02d-%02d", calendar.get(Calendar.YEAR), month, day);
            showMovies(new ActorRepository(this).getMoviesByDate(date),
                    getString(appUtils.isNetworkAvailable() ? R.string.vpn_detected : R.string.no_internet));
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        MyApplication app = (MyApplication) getApplication();
        // Day, month, the result limit and an offset of 0 are sent as strings, along with the app
        // package and the address MyApplication holds.
        new TodayReleaseTask(Constant.GetAppPackage(this), app.getIpAddress(), Integer.toString(day),
                Integer.toString(month), Integer.toString(Constant.movieLimit), "0",
                new TodayReleaseTask.TodayReleaseListener() {
                    @Override
                    public void onTodayReleaseError(String response, ErrorCode code) {
                        // An error is shown as an empty list, so the message panel appears with
                        // the load-failure text.
                        showMovies(new ArrayList<Movie>(), "Could not load the movies.");
                    }

                    @Override
                    public void onTodayReleaseFinish(String response, ErrorCode code) {
                        showMovies(DialogueParser.parseMovies(response), "No movie was released on this day.");
                    }
                }).execute();
    }

    /**
     * A null or empty list clears the adapter, so no stale rows stay on screen under the message.
     */
    private void showMovies(ArrayList<Movie> movies, String emptyMessage) {
        swipeRefreshLayout.setRefreshing(false);
        if (movies == null || movies.isEmpty()) {
            rv_movies.setAdapter(null);
            tv_message.setText(emptyMessage);
            ll_message.setVisibility(View.VISIBLE);
        } else {
            rv_movies.setAdapter(new MovieCalendarCustomAdapter(this, movies, false, false));
        }
    }
}
