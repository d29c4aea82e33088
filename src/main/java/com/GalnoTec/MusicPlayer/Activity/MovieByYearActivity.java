/*
 * Uses one RecyclerView in two modes. The first is a three-column grid of years, newest first down
 * to 1950, filtered by the search box. The second, after a year is chosen, is a vertical list of
 * that year's movies fetched with MovieByDateTask. selectedYear is the switch between them: 0
 * means the grid, any other value means that year's list. Back, pull-to-refresh and the fetch
 * callback all read it. showYears and onYearSelected each replace the layout manager and adapter
 * when switching.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.MovieListCustomAdapter;
import com.GalnoTec.MusicPlayer.Adapter.YearListAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import java.util.ArrayList;
import java.util.Calendar;

import app.common.core.listener.OnYearSelectedListener;
import app.core.data.model.DialogueParser;
import app.core.data.model.ErrorCode;
import app.data.common.model.Movie;
import app.core.data.service.MovieByDateTask;

/**
 * A grid of years (searchable); a year shows the movies released in it, from the server.
 */
public class MovieByYearActivity extends BaseActivity implements OnYearSelectedListener {

    /**
     * Inclusive lower bound, so the grid has (current year − 1950 + 1) entries.
     */
    static final int FIRST_YEAR = 1950;
    RecyclerView rv_movies;
    SwipeRefreshLayout swipeRefreshLayout;
    View ll_message;
    TextView tv_header_name, tv_message;
    EditText et_search;
    AppUtils appUtils;
    YearListAdapter yearAdapter;
    /**
     * 0 while the year grid is shown; set by onYearSelected and reset by showYears.
     */
    int selectedYear = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_list);
        appUtils = new AppUtils(this);
        tv_header_name = findViewById(R.id.tv_header_name);
        // In grid mode, refresh only stops the spinner; in list mode, it re-runs the query for the
        // chosen year.
        MoviesTabActivity.setUpList(this, () -> {
            if (selectedYear == 0) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                onYearSelected(selectedYear);
            }
        });
        findViewById(R.id.iv_search_back).setOnClickListener(v -> onBackPressed());
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke with the trimmed text.
                yearAdapter.getFilter().filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.iv_search_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        rv_movies = findViewById(R.id.rv_movies);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_movies);
        ll_message = findViewById(R.id.ll_message);
        tv_message = findViewById(R.id.tv_message);
        ArrayList<Integer> years = new ArrayList<>();
        for (int year = Calendar.getInstance().get(Calendar.YEAR); year >= FIRST_YEAR; year--) {
            years.add(year);
        }
        yearAdapter = new YearListAdapter(this, years);
        // Set before the grid is shown, so a tap on a year calls onYearSelected.
        yearAdapter.yearListener = this;
        showYears();
    }

    private void showYears() {
        selectedYear = 0;
        // Clearing the box also fires the TextWatcher with an empty filter, so the full year list
        // comes back.
        et_search.setText("");
        tv_header_name.setText(R.string.movie_by_year_header);
        ll_message.setVisibility(View.GONE);
        findViewById(R.id.iv_search).setVisibility(View.VISIBLE);
        // A new layout manager is needed because the movie list switched to a linear one.
        rv_movies.setLayoutManager(new GridLayoutManager(this, 3));
        rv_movies.setAdapter(yearAdapter);
    }

    @Override
    public void onBackPressed() {
        // In the movie list, back returns to the year grid instead of leaving the screen.
        if (selectedYear != 0) {
            showYears();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onYearSelected(int year) {
        selectedYear = year;
        tv_header_name.setText(getString(R.string.movie_by_year_header) + " " + year);
        findViewById(R.id.ll_search).setVisibility(View.GONE);
        findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        ll_message.setVisibility(View.GONE);
        rv_movies.setLayoutManager(new LinearLayoutManager(this));
        // Clears the grid or the previous year's movies while the new request loads.
        rv_movies.setAdapter(null);
        if (!appUtils.isNetworkAvailable() || appUtils.isVpnActive()) {
            // Offline shows no_internet; online with a VPN active shows vpn_detected. No request
            // is made in either case.
            showMessage(getString(appUtils.isNetworkAvailable() ? R.string.vpn_detected : R.string.no_internet));
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        MyApplication app = (MyApplication) getApplication();
        // The range covers the whole year: year Y is sent as "Y-01-01" to "Y-12-31".
        new MovieByDateTask(Constant.GetAppPackage(this), app.getIpAddress(), year + "-01-01", year + "-12-31",
                "100", "0", new MovieByDateTask.MovieByDateListener() {
            @Override
            public void onMovieByDateFinish(String response, ErrorCode errorCode) {
                swipeRefreshLayout.setRefreshing(false);
                ArrayList<Movie> movies = DialogueParser.parseMovies(response);
                if (movies.isEmpty()) {
                    showMessage("No movie found for this year.");
                } else if (selectedYear != 0) {
                    rv_movies.setAdapter(new MovieListCustomAdapter(MovieByYearActivity.this, movies, false, false));
                }
            }

            @Override
            public void onMovieByDateError(String response, ErrorCode errorCode) {
                // showMessage also stops the spinner, which this path does not do itself.
                showMessage("Could not load the movies.");
            }
        }).execute();
    }

    private void showMessage(String message) {
        swipeRefreshLayout.setRefreshing(false);
        // The adapter is left as it is; onYearSelected has already set it to null.
        tv_message.setText(message);
        ll_message.setVisibility(View.VISIBLE);
    }
}
