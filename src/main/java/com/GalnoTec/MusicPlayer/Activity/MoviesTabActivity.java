/*
 * Runs a two-tab movie screen. loadTab reads the selected tab, then starts MovieFetchTask or
 * MovieByDateTask. Every listener ends in showMovies, either directly or through showReply, which
 * parses the reply with DialogueParser.parseMovies. Offline or behind a VPN, no request is sent:
 * Latest falls back to ActorRepository's stored movies and Calendar gets an empty list. The
 * adapter field is shared by loading and the search box, which filters whichever adapter is
 * current. setUpList wires the header, pull-to-refresh and retry controls, and refresh and retry
 * both reload the selected tab.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.MovieCalendarCustomAdapter;
import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.MovieListCustomAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.data.local.database.ActorRepository;
import app.core.data.model.DialogueParser;
import app.core.data.model.ErrorCode;
import app.data.common.model.Movie;
import app.core.data.service.MovieByDateTask;
import app.core.data.service.MovieFetchTask;

/**
 * Two tabs: the latest movies (server, or the cache offline) and a calendar of the releases from
 * Constant.fromDateOffset to Constant.toDateOffset days around today. The search box filters the
 * shown tab.
 */
public class MoviesTabActivity extends BaseActivity {

    RecyclerView rv_movies;
    SwipeRefreshLayout swipeRefreshLayout;
    View ll_message;
    TextView tv_message;
    EditText et_search;
    TabLayout tabLayout;
    AppUtils appUtils;
    /**
     * Null while a tab is loading or when only a message is shown; the search watcher skips
     * filtering then.
     */
    RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_list);
        appUtils = new AppUtils(this);
        ((TextView) findViewById(R.id.tv_header_name)).setText(R.string.movies_tab_header);
        // setUpList finds its views by id itself, so it can run before the fields below are set.
        // Its loadTab callback runs only on a later refresh or retry, by which time tabLayout is
        // assigned.
        setUpList(this, this::loadTab);
        et_search = findViewById(R.id.et_search);
        // Both the back arrow and the close icon clear the query, which makes the watcher below
        // re-filter with an empty string. They then swap the search bar back for the main header.
        View.OnClickListener closeSearch = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                findViewById(R.id.ll_search).setVisibility(View.GONE);
                findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
            }
        };
        findViewById(R.id.iv_search_back).setOnClickListener(closeSearch);
        findViewById(R.id.iv_search_close).setOnClickListener(closeSearch);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    ((Filterable) adapter).getFilter().filter(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rv_movies = findViewById(R.id.rv_movies);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_movies);
        ll_message = findViewById(R.id.ll_message);
        tv_message = findViewById(R.id.tv_message);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        // The first tab added is selected before the listener below exists, so no onTabSelected
        // fires for it; the explicit loadTab at the end of onCreate does the first load.
        tabLayout.addTab(tabLayout.newTab().setText("Latest"));
        tabLayout.addTab(tabLayout.newTab().setText("Calendar"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Fires only when the tab changes; tapping the current tab goes to onTabReselected
                // and does not reload.
                loadTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        loadTab();
    }

    void loadTab() {
        // Position 1 is Calendar, the second tab added in onCreate.
        final boolean calendar = tabLayout.getSelectedTabPosition() == 1;
        ll_message.setVisibility(View.GONE);
        // Dropping the old adapter first stops typing during the load from filtering a list that
        // is about to be replaced.
        adapter = null;
        rv_movies.setAdapter(null);
        // An active VPN counts as offline. When a network exists, only the VPN check can have
        // failed, so vpn_detected is chosen; otherwise no_internet is chosen.
        if (!appUtils.isNetworkAvailable() || appUtils.isVpnActive()) {
            String message = getString(appUtils.isNetworkAvailable() ? R.string.vpn_detected : R.string.no_internet);
            // showMovies shows the message only when the list is empty, so offline Latest with
            // stored movies shows them with no message.
            showMovies(calendar ? new ArrayList<Movie>() : new ActorRepository(this).getMovies(), calendar, message);
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        MyApplication app = (MyApplication) getApplication();
        if (calendar) {
            // Locale.US keeps the digits ASCII whatever the device locale. Each offset is added to
            // today in days, so -7 gives the date a week back, and add rolls over month and year
            // ends.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar from = Calendar.getInstance();
            from.add(Calendar.DAY_OF_YEAR, Constant.fromDateOffset);
            Calendar to = Calendar.getInstance();
            to.add(Calendar.DAY_OF_YEAR, Constant.toDateOffset);
            new MovieByDateTask(Constant.GetAppPackage(this), app.getIpAddress(), format.format(from.getTime()),
                    format.format(to.getTime()), "100", "0", new MovieByDateTask.MovieByDateListener() {
                @Override
                public void onMovieByDateFinish(String response, ErrorCode errorCode) {
                    showReply(response, true);
                }

                @Override
                public void onMovieByDateError(String response, ErrorCode errorCode) {
                    // Null reaches the empty branch of showMovies, so the error text takes the
                    // list's place.
                    showMovies(null, true, "Could not load the movies.");
                }
            }).execute();
        } else {
            MovieFetchTask task = new MovieFetchTask(Constant.GetAppPackage(this), app.getIpAddress(),
                    Integer.toString(Constant.movieLimit), "0", 1);
            task.listener = new MovieFetchTask.MovieFetchListener() {
                @Override
                public void onFetchFinish(String response, int requestType, ErrorCode errorCode) {
                    showReply(response, false);
                }

                @Override
                public void onFetchError(String response, int requestType, ErrorCode errorCode) {
                    // A failed fetch on Latest still shows stored movies if any exist; the error
                    // text appears only when that list is empty.
                    showMovies(new ActorRepository(MoviesTabActivity.this).getMovies(), false, "Could not load the movies.");
                }
            };
            task.execute();
        }
    }

    private void showReply(String response, boolean calendar) {
        // A parsed list that is null or empty shows "No movies found." instead of a list.
        showMovies(DialogueParser.parseMovies(response), calendar, "No movies found.");
    }

    /** A movie list screen's back arrow, search icon, list, pull-to-refresh and retry button, the last two running load. */
    static void setUpList(final Activity activity, final Runnable load) {
        activity.findViewById(R.id.iv_back_home).setOnClickListener(v -> activity.onBackPressed());
        activity.findViewById(R.id.iv_search).setOnClickListener(v -> {
            activity.findViewById(R.id.ll_main).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.et_search).requestFocus();
        });
        ((RecyclerView) activity.findViewById(R.id.rv_movies)).setLayoutManager(new LinearLayoutManager(activity));
        ((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_movies)).setOnRefreshListener(load::run);
        activity.findViewById(R.id.btn_retry_movies).setOnClickListener(v -> load.run());
    }

    private void showMovies(ArrayList<Movie> movies, boolean calendar, String emptyMessage) {
        swipeRefreshLayout.setRefreshing(false);
        // A reply for a tab that is no longer selected is dropped, after the refresh indicator has
        // already been turned off.
        if (calendar != (tabLayout.getSelectedTabPosition() == 1)) {
            return;
        }
        if (movies == null || movies.isEmpty()) {
            tv_message.setText(emptyMessage);
            ll_message.setVisibility(View.VISIBLE);
            return;
        }
        // Only the adapter class differs between the tabs; both get the same two false flags.
        adapter = calendar ? new MovieCalendarCustomAdapter(this, movies, false, false)
                : new MovieListCustomAdapter(this, movies, false, false);
        rv_movies.setAdapter(adapter);
    }
}
