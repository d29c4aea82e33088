/*
 * Searches movies by name on the server. The search bar is open from the start, and a search runs
 * on any editor action or on pull-to-refresh. search trims the query and checks network, then VPN,
 * before sending one SearchTask for the first movieLimit results. Results replace the list, while
 * every message path clears it and shows the text instead.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.MovieListCustomAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import java.util.ArrayList;

import app.core.data.model.DialogueParser;
import app.core.data.model.ErrorCode;
import app.data.common.model.Movie;
import app.core.data.service.SearchTask;

/**
 * Movies by name from the server: the search box is open from the start and a search key sends it.
 */
public class MovieSearchActivity extends BaseActivity {

    EditText et_search;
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
        et_search = findViewById(R.id.et_search);
        // search is the refresh callback, so pulling down repeats the current query.
        MoviesTabActivity.setUpList(this, this::search);
        rv_movies = findViewById(R.id.rv_movies);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_movies);
        ll_message = findViewById(R.id.ll_message);
        tv_message = findViewById(R.id.tv_message);
        // Hides the normal header and shows the search bar immediately.
        findViewById(R.id.ll_main).setVisibility(View.GONE);
        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_search_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action runs the search, and returning true consumes the action.
                search();
                return true;
            }
        });
        et_search.requestFocus();
    }

    void search() {
        // For example, "  love  " is searched as "love".
        String query = et_search.getText().toString().trim();
        // Turned off first so that a refresh with an empty query does not leave the spinner
        // running.
        swipeRefreshLayout.setRefreshing(false);
        if (query.isEmpty()) {
            // An empty query does nothing: previous results or the previous message stay.
            return;
        }
        // Network is checked before VPN, which decides which message is shown when both fail.
        if (!appUtils.isNetworkAvailable()) {
            showMessage(getString(R.string.no_internet));
            return;
        }
        if (appUtils.isVpnActive()) {
            showMessage(getString(R.string.vpn_detected));
            return;
        }
        // The old message is hidden, but old results remain until the response arrives.
        ll_message.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        MyApplication app = (MyApplication) getApplication();
        SearchTask task = new SearchTask(Constant.GetAppPackage(this), app.getIpAddress(), query,
                Integer.toString(Constant.movieLimit), "0", 1);
        task.listener = new SearchTask.SearchListener() {
            @Override
            public void onSearchError(String response, int requestType, ErrorCode code) {
                showMessage("Could not load the movies.");
            }

            @Override
            public void onSearchFinish(String response, int requestType, ErrorCode code) {
                swipeRefreshLayout.setRefreshing(false);
                // An empty parse result, including a reply with no movies, shows the no-movie
                // message.
                ArrayList<Movie> movies = DialogueParser.parseMovies(response);
                if (movies.isEmpty()) {
                    showMessage("No movie found.");
                } else {
                    rv_movies.setAdapter(new MovieListCustomAdapter(MovieSearchActivity.this, movies, false, false));
                }
            }
        };
        task.execute();
    }

    private void showMessage(String message) {
        swipeRefreshLayout.setRefreshing(false);
        // Clearing the adapter keeps stale results from showing under the message.
        rv_movies.setAdapter(null);
        tv_message.setText(message);
        ll_message.setVisibility(View.VISIBLE);
    }
}
