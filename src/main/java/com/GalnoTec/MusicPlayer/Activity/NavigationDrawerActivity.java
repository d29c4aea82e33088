/*
 * Runs the app's main movie list screen inside a navigation drawer. On create it binds views,
 * prepares the local repository and time stamps, then decides whether to sync movies from the
 * server, show cached rows or fetch a first page. Server replies come back through the listener
 * callbacks, keyed by a request type (1 first page, 2 next page, 3 a 40-row sync, 4 a follow-up
 * page), and each path stores rows in ActorRepository before setArrayToAdapter rebuilds the list
 * from the database. Shared fields such as offset, isLoadingMore, lastMovieId and savedCount carry
 * paging and sync state between these calls. Side flows fetch actor and singer profiles page by
 * page, promotion apps, version info and today's releases, and drive dialogs, a tutorial overlay
 * and the back-press exit flow.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.GalnoTec.MusicPlayer.Adapter.MovieListAdapter;
import com.GalnoTec.MusicPlayer.Adapter.TodayReleasePagerAdapter;
import com.GalnoTec.MusicPlayer.Adapter.NavMovieListAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.CustomClass.SessionTracker;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.CustomClass.tooltip.TipPopup;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.MessageLogger;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.DailyTimer;
import com.GalnoTec.MusicPlayer.Utility.TextSettings;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.core.data.model.DialogueParser;
import app.data.api.model.MoreApp;
import app.data.common.model.Movie;
import app.core.data.model.ErrorCode;
import app.data.local.model.Genre;
import app.core.data.model.VersionInfo;
import media.player.data.model.Singer;
import media.player.data.model.Actor;
import app.data.local.database.ActorRepository;
import app.core.data.service.SingerFetchTask;
import app.core.data.service.ActorFetchTask;
import app.core.data.service.LogTask;
import app.core.data.service.TodayReleaseTask;
import app.core.data.service.VersionCheckTask;
import app.core.data.service.AppInfoTask;
import app.core.data.service.MovieFetchTask;
import app.core.data.service.SearchTask;
import app.core.data.service.ErrorLogTask;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import player.Activitys.MainActivity;

/**
 * Implements the five task listener interfaces so this activity itself receives every movie,
 * actor, singer, version and app-info reply; the search and today-release tasks get anonymous
 * listeners instead.
 */
public class NavigationDrawerActivity extends BaseActivity implements MovieFetchTask.MovieFetchListener,
        ActorFetchTask.ActorFetchListener, SingerFetchTask.SingerFetchListener,
        VersionCheckTask.VersionCheckListener, AppInfoTask.AppInfoListener {
    /**
     * Spinner shown from initViews onward; it is dismissed or cancelled when a movie reply, an
     * error, an offline fallback or setArrayToAdapter finishes.
     */
    ProgressDialog progressDialog;
    /**
     * Set by the first back press when the exit dialog is disabled and cleared by a handler 2000
     * ms later, so a second press inside that window leaves the screen.
     */
    boolean isBackPressedOnce = false;
    SessionTracker sessionTracker;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.lv_movie_list)
    ListView listView;
    @BindView(R.id.llMovieListActivity)
    LinearLayout linearLayout;
    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_nointernet)
    LinearLayout ll_nointernet;
    ImageView dayNightIcon, facebookIcon;
    @BindView(R.id.dummy_swipe_view)
    View dummy_swipe_view;
    /**
     * Movies shown in the today-release pager; checkDailyRelease fills it from the server, keeping
     * favourites only, or from the local date query.
     */
    ArrayList<Movie> todayReleases;
    /**
     * The single today-release dialog; showTodayReleaseDialog dismisses a showing one before
     * building another, and setArrayToAdapter checks it to rerun the daily check.
     */
    Dialog dialog;
    /**
     * Rows read back from getGenres(1) in initViews; the first row's name carries the last sync
     * time string.
     */
    ArrayList<Genre> updateTimes;
    JSONArray jsonArray;
    JSONObject jsonObject;
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Loading row added once as a list footer; made visible while a page request or delayed search
     * is pending, and hidden or removed when it ends or the server reports no records.
     */
    View footerView;
    /**
     * savedCount holds the stored movie count at onPause so onResume can tell whether the table
     * changed; offset counts movie rows received and is the paging offset for the next page;
     * actorOffset and singerOffset count profile rows received across chained pages.
     */
    int savedCount = 0, offset = 0, actorOffset = 0, singerOffset = 0;
    /**
     * Guards the scroll listener: true while a next page is in flight or while search mode is
     * open, so scrolling near the end does not issue another request.
     */
    boolean isLoadingMore = false;
    /**
     * Record id taken from the stored list before a type 3 sync; the sync loops stop when a
     * fetched movie's movieId equals it, and 0 means no boundary was found.
     */
    int lastMovieId = 0;
    View navHeader;
    MyApplication app;
    MovieListAdapter movieAdapter;
    AppUtils networkHelper;
    ActorRepository movieDatabase;
    ArrayList<Movie> searchResults;
    Calendar calendar;
    DateFormat dateFormat;
    /**
     * launchDate is the moment initViews ran; lastSyncDate is parsed from the stored sync text in
     * setupNavigationView.
     */
    Date launchDate, lastSyncDate;
    ArrayList<Movie> movies;
    /**
     * launchTime is the launch moment formatted with dateFormat and is also written as the sync
     * and update stamp; lastSyncText is the stored sync time as text.
     */
    String launchTime, lastSyncText;
    /**
     * Debounce state for scheduleSearch: one Runnable is reused and the Handler is created on
     * first use.
     */
    Runnable searchRunnable;
    Handler handler;
    /**
     * Banner created and loaded in onCreate.
     */
    private com.facebook.ads.AdView bannerAd;
    /**
     * Replaced with a new instance on every back press while the exit dialog is enabled.
     */
    private InterstitialAd interstitialAd;
    String TAG = "_navigation_";
    /**
     * One popup reused by all three tutorial steps, each step re-anchoring it to a different view.
     */
    public TipPopup tutorialOverlay;
    /**
     * Request code passed to startActivityForResult for the settings screen.
     */
    private int settingRequestCode = 25;
    /**
     * Request code handed to AppUtils.scheduleAlarm in initViews.
     */
    private int alarmRequestCode = 27;
    /**
     * Filled from the current Calendar in checkDailyRelease, with month made 1-based, and used for
     * the release query and the offline date text.
     */
    int today = 0, month = 0, year = 1;
    ArrayList<MoreApp> moreApps;
    /**
     * Filter of the current movieAdapter; replaced each time setArrayToAdapter builds a new
     * adapter, so the search watcher filters the list that is on screen.
     */
    Filter filter;
    /**
     * Kept so the next setArrayToAdapter call can detach it before adding a fresh one.
     */
    TextWatcher searchWatcher;
    InputMethodManager inputMethodManager;
    View currentFocus;

    /**
     * Wires the drawer header, menu and pull-to-refresh, then picks the first data load. It reads
     * dateFormat, launchTime, lastSyncText, movieDatabase and networkHelper, so initViews must run
     * first. It ends by starting the profile fetches in loadProfiles.
     */
    private void setupNavigationView() {
        // Cached promotion apps read from the database; the list can be empty on first run, since
        // loadMoreApps fetches them later in onCreate and does not refresh this field.
        moreApps = movieDatabase.getMoreApps();
        navHeader = navigationView.getHeaderView(0);

        facebookIcon = navHeader.findViewById(R.id.iv_nav_header_facebook);
        dayNightIcon = navHeader.findViewById(R.id.iv_nav_header_day_night_mode);
        dayNightIcon.invalidate();
        // The header icon shows the day drawable for stored mode 1 and the night drawable for any
        // other value.
        if (PreferenceUtils.getDayNightMode(this) == 1) {
            dayNightIcon.setImageResource(R.drawable.vac_day);
            if (PreferenceUtils.getDayNightMode(this) != 1)
                PreferenceUtils.setDayNightMode(this, 1);

        } else {
            dayNightIcon.setImageResource(R.drawable.vac_night);
            if (PreferenceUtils.getDayNightMode(this) != 0)
                PreferenceUtils.setDayNightMode(this, 0);
        }
        // Tapping the icon flips the stored mode between 1 and 0, swaps the drawable to match and
        // calls applyThemeMode from BaseActivity to apply it.
        dayNightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayNightIcon.invalidate();
                if (PreferenceUtils.getDayNightMode(NavigationDrawerActivity.this) == 1) {
                    dayNightIcon.setImageResource(R.drawable.vac_night);
                    PreferenceUtils.setDayNightMode(NavigationDrawerActivity.this, 0);
                } else {
                    dayNightIcon.setImageResource(R.drawable.vac_day);
                    PreferenceUtils.setDayNightMode(NavigationDrawerActivity.this, 1);
                }
                applyThemeMode();
            }
        });
        // Opens the facebook_link string resource in whichever app handles a view intent for it.
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = getResources().getString(R.string.facebook_link);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

            }
        });
        // Each menu id is tested in its own if, so only the branch for the tapped id runs; the
        // drawer closes before any screen starts, and returning true marks the item as selected.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        int id = menuItem.getItemId();
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        if (id == R.id.nav_music_player) {
                            Intent in = new Intent(context, MainActivity.class);
                            startActivity(in);
                            // Only this entry finishes the drawer activity after starting the
                            // player screen; every other entry keeps it on the back stack.
                            finish();

                        }
                        if (id == R.id.nav_movies_tab) {
                            Intent in = new Intent(context, MoviesTabActivity.class);
                            startActivity(in);
                        }
                        if (id == R.id.nav_songs_tab) {
                            Intent in = new Intent(context, SongsTabActivity.class);
                            startActivity(in);
                        }
                        if (id == R.id.nav_about_us) {
                            Intent in = new Intent(context, AboutUsActivity.class);
                            startActivity(in);
                        }
                        if (id == R.id.nav_share_app) {
                            // The share text is the share_link resource followed by this app's
                            // package name.
                            String shareBody = getResources().getString(R.string.share_link) + getPackageName();
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(sharingIntent, "Share link!"));
                        }
                        if (id == R.id.nav_rate_us) {
                            String url = getString(R.string.rate_us_link) + getPackageName();
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        }
                        if (id == R.id.nav_more_app) {
                            Intent in = new Intent(context, MoreAppActivity.class);
                            startActivity(in);
                        }
                        if (id == R.id.nav_setting) {
                            Intent in = new Intent(context, SettingActivity.class);
                            // The settings screen is started for a result under settingRequestCode
                            // rather than with a plain start.
                            startActivityForResult(in, settingRequestCode);
                        }
                        if (id == R.id.nav_fav) {
                            Intent in = new Intent(context, FavouriteListActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id == R.id.nav_request_song) {
                            Intent in = new Intent(context, RequestLyricsActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id == R.id.nav_singer_song) {
                            Intent in = new Intent(context, SingerSongsSearchActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The "Type" extra tells the target screen which profile kind to
                            // search; the actor entry below passes "actor".
                            in.putExtra("Type", "singer");
                            startActivity(in);
                        }
                        if (id == R.id.nav_actor_song) {
                            Intent in = new Intent(context, ActorSongSearchActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            in.putExtra("Type", "actor");
                            startActivity(in);
                        }

                        if (id == R.id.nav_search_movie) {
                            Intent in = new Intent(context, MovieSearchActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id == R.id.nav_song_search) {
                            Intent in = new Intent(context, SongSearchActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id == R.id.nav_movie_by_year) {
                            Intent in = new Intent(context, MovieByYearActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id == R.id.nav_profile_tab) {
                            Intent in = new Intent(context, ProfileTabActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id == R.id.nav_today_release) {
                            Intent in = new Intent(context, TodayReleaseActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id == R.id.nav_dialogues_by_actor) {
                            Intent in = new Intent(context, DialoguesByActorActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id == R.id.nav_dialogues_by_category) {
                            Intent in = new Intent(context, DialoguesByCategoryActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id == R.id.nav_dialogues_by_movie_name) {
                            Intent in = new Intent(context, DialoguesByMovieNameActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id == R.id.nav_how_to_use) {
                            Intent in = new Intent(context, HelpActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        if (id==R.id.nav_my_album){
                            Intent in = new Intent(context, MyAlbumActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);

                        }
                        // When no update link has been stored, the store link is built from this
                        // app's package; otherwise the stored link is appended to rate_us_link.
                        // showUpdateDialog uses the same rule.
                        if (id == R.id.nav_check_update) {
                            if (PreferenceUtils.getUpdateLink(NavigationDrawerActivity.this).equals("")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + context.getPackageName()));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + PreferenceUtils.getUpdateLink(NavigationDrawerActivity.this)));
                                startActivity(intent);
                            }
                        }
                        if (id == R.id.nav_privacy_policy) {
                            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                        }
                        return true;
                    }
                });
        // Boolean resources switch off individual menu items and the header button per build,
        // without code changes.
        if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
            navigationView.getMenu().findItem(R.id.nav_more_app).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_shareapp_active)) {
            navigationView.getMenu().findItem(R.id.nav_share_app).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_rateus_active)) {
            navigationView.getMenu().findItem(R.id.nav_rate_us).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_howtouse_active)) {
            navigationView.getMenu().findItem(R.id.nav_how_to_use).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_aboutus_active)) {
            navigationView.getMenu().findItem(R.id.nav_about_us).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_facebook_active)) {
            facebookIcon.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.border_blue, R.color.border_red,
                R.color.border_Yellow, R.color.border_Green);
        //Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down always runs the 40-row match sync rather than a full reload, so
                // cached rows stay in place unless the sync replaces them.
                loadMatchData();

            }
        });
        try {
            // launchTime is the current time, formatted in initViews. lastSyncText is the
            // stored sync time. A stored time three days old with a refresh interval of 2 days
            // gives 3 >= 2, so a match sync runs. A parse failure falls back to loadFirstPage.
            launchDate = dateFormat.parse(launchTime);
            lastSyncDate = dateFormat.parse(lastSyncText);
            long duration = launchDate.getTime() - lastSyncDate.getTime();
            // The difference is in whole days, truncated: 47 hours gives 1.
            long diffInDays = TimeUnit.MILLISECONDS.toDays(duration);
            long days = PreferenceUtils.getRefreshDays(getApplicationContext());
            try {
                if (diffInDays >= days) {
                    if (networkHelper.isNetworkAvailable()) {
                        loadMatchData();
                    } else {
                        loadFromDatabase();
                    }
                } else {
                    // Inside the refresh window an empty table still needs a first page; otherwise
                    // the cached rows are shown without any network call.
                    if (movieDatabase.getMovies().size() <= 0) {
                        loadFirstPage(); //this will load data either from server or local storage
                    } else {
                        loadFromDatabase();
                    }
                }
            } catch (Exception e) {
                loadFirstPage(); //this will load data either from server or local storage
            }
        } catch (Exception e) {
            loadFirstPage(); //this will load data either from server or local storage
        }
        // Runs on every path above, after the movie load has only been started, since the tasks
        // complete asynchronously.
        loadProfiles();
    }

    /**
     * Fetches promotion apps only when none are stored and a network is up; once any row exists,
     * this method does not ask the server again. Replies land in onAppInfoFinish with request type
     * 1.
     */
    private void loadMoreApps() {
        if (movieDatabase.getMoreApps().size() < 1 && networkHelper.isNetworkAvailable()) {
            if (networkHelper.isVpnActive()) {
                networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));

            } else {
                AppInfoTask task = new AppInfoTask(app.getIpAddress(),
                        getPackageName(),
                        Constant.initialLimit,
                        "0",
                        1);
                task.listener = this;
                task.execute();
            }
        }

    }

    /**
     * Starts two independent paged downloads: actors (first page type 11, later pages type 22) and
     * singers (type 33, then 44). Each runs only while its fetched flag is unset; the flag is set
     * when a later page comes back empty.
     */
    private void loadProfiles() {
        if (networkHelper.isNetworkAvailable() && !PreferenceUtils.isActorsFetched(this)) {
            if (networkHelper.isVpnActive()) {
                networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
                // This return also skips the singer fetch below whenever a VPN is detected.
                return;
            } else {
                ActorFetchTask actorFetchTask = new ActorFetchTask(Constant.GetAppPackage(context),
                        app.getIpAddress(),
                        Constant.AllProfileActorNameByType(),
                        Integer.toString(actorOffset),
                        11,
                        this);
                actorFetchTask.execute();
            }

        }
        if (networkHelper.isNetworkAvailable() && !PreferenceUtils.isSingersFetched(this)) {
            if (networkHelper.isVpnActive()) {
                networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
            } else {
                SingerFetchTask task = new SingerFetchTask(Constant.GetAppPackage(context),
                        app.getIpAddress(),
                        Constant.AllProfileSingerNameByType(),
                        Integer.toString(singerOffset),
                        33,
                        this);
                task.execute();
            }
        }
    }

    /**
     * Sends the search box text to the server as one page of Constant.movieLimit rows from offset
     * 0 and, on a result, swaps the list to a NavMovieListAdapter over those rows. The error
     * callback does nothing.
     */
    private void searchMovies() {
        SearchTask task = new SearchTask(
                Constant.GetAppPackage(context),
                app.getIpAddress(),
                et_search.getText().toString(),
                Integer.toString(Constant.movieLimit),
                "0",
                1);
        task.listener = new SearchTask.SearchListener() {
            @Override
            public void onSearchError(String response, int requestType, ErrorCode code) {

            }

            @Override
            public void onSearchFinish(String response, int requestType, ErrorCode code) {
                try {
                    // The footer shown by scheduleSearch is hidden as soon as any reply arrives.
                    footerView.setVisibility(View.GONE);
                    if (requestType == 1) {
                        // The server signals no match with the quoted string "No Record Found",
                        // compared ignoring case; then the footer is detached and the current list
                        // stays as it is.
                        if (response.equalsIgnoreCase("\"No Record Found\"")) {
                            listView.removeFooterView(footerView);
                            footerView.setVisibility(View.GONE);
                        } else {
                            jsonArray = new JSONArray(response);
                            // An empty JSON array leaves the list untouched.
                            if (jsonArray.length() == 0) {

                            } else {
                                searchResults = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject != null) {
                                        Movie movie = DialogueParser.parseMovie(jsonObject);
                                        searchResults.add(movie);
                                    }
                                }
                                // The search adapter replaces movieAdapter on the list view
                                // without replacing the field, so resetAdapter or
                                // setArrayToAdapter can put the normal list back later.
                                NavMovieListAdapter filterAdapter = new NavMovieListAdapter(searchResults, NavigationDrawerActivity.this);
                                listView.setAdapter(filterAdapter);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }

    /**
     * Shows at most one today's-releases prompt per calendar day. The stored last-check time is
     * compared with now by month and day of month; when they differ the new time is saved first,
     * then releases are fetched online or read offline, and showTodayReleaseDialog displays them.
     */
    private void checkDailyRelease() {
        todayReleases = new ArrayList<>();
        long lastDate = PreferenceUtils.getLastDailyCheck(this);
        long currentDate = System.currentTimeMillis();
        Date lastApiDate = new Date(lastDate);
        Date currentApiDate = new Date(currentDate);
        Calendar calendar = Calendar.getInstance();
        today = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        // The deprecated Date getters read month and day in the default time zone; the year is not
        // compared, so a check made on the same month and day of another year counts as today.
        if (lastApiDate.getMonth() == currentApiDate.getMonth()
                && lastApiDate.getDate() == currentApiDate.getDate()) {
        } else {
            // Saved before the request completes, so a failed or empty fetch is not repeated until
            // the day changes, unless setArrayToAdapter resets the stored time.
            PreferenceUtils.setLastDailyCheck(this, currentDate);
            // Month and day are padded to two digits, so month 3 and day 7 give "-03-07" after the
            // year; this text is used only for the offline database query.
            final String currentDateTxt = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (today < 10 ? ("0" + today) : today);
            if (networkHelper.isNetworkAvailable()) {
                if (networkHelper.isVpnActive()) {
                    networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
                } else {
                    TodayReleaseTask task = new TodayReleaseTask(
                            Constant.GetAppPackage(context),
                            app.getIpAddress(),
                            Integer.toString(today),
                            Integer.toString(month),
                            Integer.toString(Constant.movieLimit),
                            Integer.toString(0),
                            new TodayReleaseTask.TodayReleaseListener() {
                                @Override
                                public void onTodayReleaseError(String response, ErrorCode code) {
                                }

                                @Override
                                public void onTodayReleaseFinish(String response, ErrorCode code) {
                                    // The exact quoted "No Record Found" reply means no releases
                                    // and no dialog.
                                    if (response.equals("\"No Record Found\"")) {

                                    } else {
                                        try {
                                            todayReleases = new ArrayList<>();
                                            todayReleases.clear();
                                            jsonArray = new JSONArray(response);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                jsonObject = jsonArray.getJSONObject(i);
                                                if (jsonObject != null) {
                                                    Movie movie = DialogueParser.parseMovie(jsonObject);
                                                    // Online results are narrowed to movies whose names
                                                    // isFavourite accepts; the offline branch below uses
                                                    // the date query as it is.
                                                    if (networkHelper.isFavourite(movie.getName()))
                                                        todayReleases.add(movie);
                                                }
                                            }
                                            showTodayReleaseDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                    task.execute();
                }
            } else {
                // Offline, all movies stored for today's date text are shown without the favourite
                // filter.
                todayReleases = movieDatabase.getMoviesByDate(currentDateTxt);
                showTodayReleaseDialog();

            }
        }
    }

    private void showUpdateDialog() {
        boolean showUpdate = PreferenceUtils.shouldShowUpdate(this);
        if (showUpdate) {
            // shouldShowUpdate gates the dialog. The checkbox writes false through
            // setShowUpdate on cancel, and onVersionCheckFinish writes true again.
            final Dialog dialog = new Dialog(this, R.style.my_AlertDialog_theme);
            // The layout is inflated with the dialog's own context so the views pick up the
            // my_AlertDialog_theme style.
            final View dialogView = View.inflate(dialog.getContext(), R.layout.dialogu_update_version, null);
            final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.checkbox);
            TextView tv_header = (TextView) dialogView.findViewById(R.id.tv_dialogue_header);
            TextView tv_description = (TextView) dialogView.findViewById(R.id.tv_description);
            TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
            TextView tv_update = (TextView) dialogView.findViewById(R.id.tv_update);
            tv_header.setText(getResources().getString(R.string.new_update, getResources().getString(R.string.app_name)));
            tv_description.setText(PreferenceUtils.getUpdateDetails(this));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.show();
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a checked box stores the opt-out; an unchecked cancel closes the dialog
                    // for this launch only.
                    if (checkBox.isChecked()) {
                        PreferenceUtils.setShowUpdate(NavigationDrawerActivity.this, false);
                    }
                    dialog.cancel();
                }
            });
            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PreferenceUtils.getUpdateLink(NavigationDrawerActivity.this).equals("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + context.getPackageName()));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + PreferenceUtils.getUpdateLink(NavigationDrawerActivity.this)));
                        startActivity(intent);
                    }
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Offers to switch theme when the stored mode does not match the time of day reported by
     * isDayMode. A mark stored for day and one for night limit the prompt to once per
     * getCurrentPeriod value.
     */
    private void showModeDialog() {
        String message = networkHelper.isDayMode(this) ?
                getResources().getString(R.string.day_mode_message)
                : getResources().getString(R.string.night_mode_message);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Change mode");
        // Accepting flips the stored mode and the header icon exactly as the header button does.
        builder.setMessage(message).setPositiveButton("try it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dayNightIcon.invalidate();
                if (PreferenceUtils.getDayNightMode(NavigationDrawerActivity.this) == 1) {
                    dayNightIcon.setImageResource(R.drawable.vac_night);
                    PreferenceUtils.setDayNightMode(NavigationDrawerActivity.this, 0);
                } else {
                    dayNightIcon.setImageResource(R.drawable.vac_day);
                    PreferenceUtils.setDayNightMode(NavigationDrawerActivity.this, 1);
                }
                applyThemeMode();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (networkHelper.isDayMode(this)) {
            // In a day period the prompt needs a stored mode other than 0 and a day mark unequal
            // to the current period; the mark is then set, so a later launch in the same period
            // stays quiet.
            if (PreferenceUtils.getDayNightMode(this) != 0 && PreferenceUtils.getDayModeMark(this) != networkHelper.getCurrentPeriod()) {
                Dialog mode_dialog = builder.create();
                mode_dialog.show();
                try {
                    // The day-time prompt gets the night_background window colour; the night-time
                    // prompt below is shown with the builder's defaults.
                    mode_dialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PreferenceUtils.setDayModeMark(this, networkHelper.getCurrentPeriod());
            }
        } else {
            // Night mirror of the rule above: a stored mode other than 1 and a night mark unequal
            // to the current period.
            if (PreferenceUtils.getDayNightMode(this) != 1 && PreferenceUtils.getNightModeMark(this) != networkHelper.getCurrentPeriod()) {
                builder.show();
                PreferenceUtils.setNightModeMark(this, networkHelper.getCurrentPeriod());
            }
        }
    }

    /**
     * Builds the exit confirmation: Cancel dismisses, Exit dismisses and calls finishBack so the
     * inherited back handling closes the screen. Up to six shuffled promotion apps fill a
     * three-column grid.
     */
    private void showExitDialog() {
        // shuffleApps works on moreApps itself, so the field is left shuffled and cut to six
        // entries.
        final ArrayList<MoreApp> allApps = shuffleApps(moreApps);
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.dialog_exit);
        try {
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        RecyclerView rv_more_app = (RecyclerView) exitDialog.findViewById(R.id.rv_more_app);
        exitDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finishBack();

            }
        });
        rv_more_app.setLayoutManager(new GridLayoutManager(this, 3));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each tile is the screen width divided by 3.8 and one and a half times as tall: a
        // 1080-pixel-wide screen gives width 284 and height 284 + 142 = 426.
        int width = (int) (displayMetrics.widthPixels / 3.8);
        int height = width + (width / 2);
        // With no apps the grid gets no adapter and the dialog shows only its buttons.
        if (!allApps.isEmpty()) {
            MoreAppRvAdapter moreAppRvAdapter = new MoreAppRvAdapter(this, allApps, true, width, height);
            rv_more_app.setAdapter(moreAppRvAdapter);
        }
        exitDialog.setCancelable(true);
        exitDialog.show();
    }

    /**
     * Promotes one randomly chosen stored app in a dialog; nothing happens when the list is null
     * or empty.
     */
    private void showMoreAppDialog() {
        if (moreApps != null && moreApps.size() > 0) {
            final int index = new Random().nextInt(moreApps.size());
            final Dialog moreDialog = new Dialog(this);
            moreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            moreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            moreDialog.setContentView(R.layout.dialog_more_app);
            try {
                moreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            moreDialog.setCancelable(true);
            TextView tv_app_name = (TextView) moreDialog.findViewById(R.id.tv_app_name);
            TextView tv_description = (TextView) moreDialog.findViewById(R.id.tv_description);
            TextView tv_rating = (TextView) moreDialog.findViewById(R.id.tv_rating);
            TextView tv_install_now = (TextView) moreDialog.findViewById(R.id.tv_install_now);
            TextView tv_not_now = (TextView) moreDialog.findViewById(R.id.tv_not_now);
            ImageView iv_aap_icon = (ImageView) moreDialog.findViewById(R.id.iv_aap_icon);

            tv_app_name.setText(moreApps.get(index).getAppName());
            tv_description.setText(getString(R.string.app_description, moreApps.get(index).getAppName()));
            // The icon is read from a file named by getIconName in the image directory from
            // getImageDir; without that file the layout's default image stays.
            File iconFile = new File(networkHelper.getImageDir(), moreApps.get(index).getIconName());
            if (iconFile.exists()) {
                iv_aap_icon.setImageURI(Uri.parse(iconFile.getAbsolutePath()));
            }
            tv_install_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources()
                            .getString(R.string.rate_us_link) + moreApps.get(index).getAppLink()));
                    startActivity(intent);
                    moreDialog.dismiss();
                }
            });
            tv_not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                }
            });
            // nextInt(9) returns 0 to 8, so the shown rating is "4.1" to "4.9", picked at random
            // on each display.
            int rating = new Random().nextInt(9) + 1;
            tv_rating.setText("4." + rating);
            moreDialog.show();
            // Records through setSavedTime when this dialog was last shown.
            PreferenceUtils.setSavedTime(this, System.currentTimeMillis());
        }
    }

    /**
     * Builds the today-release pager dialog from todayReleases; with an empty list the dialog is
     * built but never shown.
     */
    private void showTodayReleaseDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is replaced each time, so only the newest dialog is tracked for later
        // dismissal.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                // The same no-title request on the window, wrapped so a failure here does not stop
                // the dialog from being built.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_release_today);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialog.setCancelable(true);
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.vp_today_release_movie);
        TabLayout tabLayout = (TabLayout) dialog.findViewById(R.id.tab_layout);
        if (todayReleases.size() > 0) {
            TodayReleasePagerAdapter todayReleasePagerAdapter = new TodayReleasePagerAdapter(this, todayReleases);
            pager.setAdapter(todayReleasePagerAdapter);
            tabLayout.setupWithViewPager(pager);
            dialog.show();
            // With a single release the tab strip is hidden, since there is nothing to page
            // between.
            if (todayReleases.size() == 1) {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * First step of a three-step overlay tour (menu button, search button, refresh gesture) that
     * reuses one TipPopup. Skip ends the tour here and records it as seen; Next or a touch outside
     * moves on to the search step.
     */
    private void showIntroTutorial() {
        tutorialOverlay = TipPopup.create(this);
        tutorialOverlay.anchorTo(iv_back_home)
                .setBackgroundColor(0xee4d4d4d)
                .setOutlineColor(0xcc8e8e8e)
                .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .setMargin(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()))
                .showLayout(R.layout.description_menu, Gravity.BOTTOM)
                .setCancelable(false)
                .setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        tutorialOverlay.hide();
                        showSearchTutorial();
                        // Returning false lets the touch continue to the views underneath.
                        return false;
                    }
                })
                .setClickListener(R.id.tv_skip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tutorialOverlay.hide();
                        PreferenceUtils.setIntroSeen(NavigationDrawerActivity.this, true);
                    }
                })
                .setClickListener(R.id.tv_next, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tutorialOverlay.hide();
                        showSearchTutorial();

                    }
                })
                .show();
    }

    /**
     * Marks the tour seen on entry, so leaving the app on this step or later does not replay it.
     */
    private void showSearchTutorial() {
        PreferenceUtils.setIntroSeen(this, true);
        tutorialOverlay.anchorTo(iv_search)
                .showLayout(R.layout.description_search, Gravity.BOTTOM)
                .setOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()))
                .setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        tutorialOverlay.hide();
                        showSwipeTutorial();
                        return false;
                    }
                })
                .setClickListener(R.id.tv_skip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tutorialOverlay.hide();
                    }
                })
                .setClickListener(R.id.tv_next, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tutorialOverlay.hide();
                        // Turning the refresh spinner on demonstrates the pull-down gesture the
                        // next step describes; it starts no load, since only the refresh listener
                        // calls loadMatchData.
                        swipeRefreshLayout.setRefreshing(true);
                        showSwipeTutorial();
                    }
                })
                .show();
    }

    /**
     * Last step, centred on a placeholder view; both closing paths stop the demo spinner and
     * refresh the list adapter when one exists.
     */
    private void showSwipeTutorial() {
        tutorialOverlay.anchorTo(dummy_swipe_view)
                .showLayout(R.layout.description_swip_down, Gravity.CENTER)
                .setCancelable(true)
                .setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (movieAdapter != null)
                            movieAdapter.notifyDataSetChanged();
                        return false;
                    }
                })
                .setClickListener(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeRefreshLayout.setRefreshing(false);
                        tutorialOverlay.hide();
                        if (movieAdapter != null)
                            movieAdapter.notifyDataSetChanged();
                    }
                })
                .show();
    }

    /**
     * Shuffles the given list in place, then drops the first element and reshuffles until six or
     * fewer remain, returning the same list object; a null input gives a new empty list. Nine apps
     * recurse through sizes 9, 8, 7 and stop at 6.
     */
    private ArrayList<MoreApp> shuffleApps(ArrayList<MoreApp> allApps) {
        if (allApps == null) {
            return new ArrayList<>();
        }
        Collections.shuffle(allApps);
        if (allApps.size() > 6) {
            allApps.remove(0);
            allApps = shuffleApps(allApps);
        }
        return allApps;
    }

    /**
     * Two separate checks. First, if more than Constant.maxDaysBack whole days have passed since
     * the stored last update date, a version request goes out and its reply reaches
     * onVersionCheckFinish. Second, the stored version code is compared with 2.0 at once, using
     * whatever an earlier check saved rather than the reply just requested.
     */
    private void checkVersion() {
        try {
            Date launch = dateFormat.parse(launchTime);
            Date lastUpdate = dateFormat.parse(PreferenceUtils.getLastUpdateDate(this));
            long elapsed = launch.getTime() - lastUpdate.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(elapsed);
            if (days > Constant.maxDaysBack)
                if (networkHelper.isNetworkAvailable()) {
                    if (networkHelper.isVpnActive()) {
                        networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
                        return;
                    } else {
                        VersionCheckTask task = new VersionCheckTask(app.getIpAddress(), getPackageName());
                        task.listener = this;
                        task.execute();
                    }
                }
        } catch (ParseException p) {
            p.printStackTrace();
        }
        try {
            Log.d(TAG, "VersionCode: " + PreferenceUtils.getVersionCode(this));
            // Parsed as a float: a stored "2.1" gives 2.1 > 2.0, which shows the dialog plus a
            // badge layout on the check-update menu item; an empty or non-numeric value throws and
            // is caught below.
            if (2.0F < Float.parseFloat(PreferenceUtils.getVersionCode(this))) {
                showUpdateDialog();
                navigationView.getMenu().findItem(R.id.nav_check_update).setActionView(R.layout.update_item_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the helpers and state every later step uses, so onCreate calls it before
     * setupNavigationView. It shows the progress spinner, prepares the list footer, stamps
     * launchTime, seeds the update record on first run, reads back the last sync time and
     * schedules the alarm.
     */
    private void initViews() {
        app = (MyApplication) getApplication();
        context = this;
        tv_header_name.setText(getResources().getString(R.string.movie_list_header));
        iv_back_home.setImageResource(R.drawable.btn_menu);
        sessionTracker = new SessionTracker(this);
        listView.setDivider(null);
        movieDatabase = new ActorRepository(this);
        movies = new ArrayList<>();
        networkHelper = new AppUtils(this);
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        footerView = layoutInflater.inflate(R.layout.listview_loading_layout, null);
        calendar = Calendar.getInstance();
        launchDate = calendar.getTime();
        // Launch and stored times are all parsed with this same pattern, so it must match the
        // format used when they were written.
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        launchTime = dateFormat.format(launchDate);
        // On first run record 1 is marked with the launch time and the last update date is set to
        // it, so checkVersion's day count starts from this launch.
        if (PreferenceUtils.isFirstRun(getApplicationContext())) {
            movieDatabase.markUpdated(1, launchTime);
            PreferenceUtils.setFirstRun(getApplicationContext(), false);
            PreferenceUtils.setLastUpdateDate(this, launchTime);
        }
        updateTimes = movieDatabase.getGenres(1);
        // The first genre row returned for id 1 carries the last sync time in its name.
        lastSyncText = updateTimes.get(0).getName();
        AppUtils.scheduleAlarm(this, alarmRequestCode);
    }

    /**
     * Leaves search mode and re-enables paging. Clearing the text fires the watcher: with three
     * letters removed, start is 0 and before is 3, so the filter runs with an empty string and the
     * full list returns.
     */
    @OnClick(R.id.iv_search_back)
    public void SetSearchBack() {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        et_search.setText("");
        isLoadingMore = false;
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the version reply; "[]" means nothing new. For each entry the code and, when
     * non-blank, the details and app link are stored, with HTML in details and link reduced to
     * plain text; the last update date moves to this launch and the update prompt is re-enabled.
     * With several entries the last one's values remain.
     */
    @Override
    public void onVersionCheckFinish(String response) {
        try {
            if (!response.equals("[]")) {
                jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    VersionInfo version = new VersionInfo();
                    version.versionCode = jsonObject.optString("VersionCode");
                    version.versionDetails = Html.fromHtml(jsonObject.optString("VersionDetails")).toString();
                    version.appLink = Html.fromHtml(jsonObject.optString("App_Link")).toString();
                    PreferenceUtils.setVersionCode(this, version.versionCode);
                    if (version.versionDetails != null && version.versionDetails.trim().length() > 0)
                        PreferenceUtils.setVersionDetails(this, version.versionDetails);
                    if (version.appLink != null && version.appLink.trim().length() > 0)
                        PreferenceUtils.setAppLink(this, version.appLink);
                    PreferenceUtils.setLastUpdateDate(this, launchTime);
                    PreferenceUtils.setShowUpdate(this, true);
                }
            }
        } catch (Exception e) {
            // On a parse failure the error text and the process name go to sendErrorLog.
            sendErrorLog(e.toString(), "OnTaskComplete -> Version Code check service");
            new LogTask(
                    app.getIpAddress(),
                    "E",
                    "2 " + context.getPackageName(),
                    context.getClass().toString(),
                    e.toString(),
                    "",
                    "OnTaskComplete -> Version Code check service",
                    "",
                    "");
            e.printStackTrace();
        }
    }

    /**
     * Every failure stops both spinners and is logged; the request type then picks the fallback.
     */
    @Override
    public void onFetchError(String error, int requestType, ErrorCode errorCode) {
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        networkHelper.logError(app.getIpAddress(), error, "OnError", errorCode);
        switch (requestType) {
            // First page failed: the list is hidden and the no-data panel with its retry button is
            // shown.
            case 1:
                ll_no_data.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                isLoadingMore = false;
                break;
            // Sync failed: whatever the database holds is shown.
            case 3:
                loadFromDatabase();
                break;
            // Next page failed: the footer hides and paging is re-enabled, so scrolling again
            // retries.
            case 2:
                isLoadingMore = false;
                footerView.setVisibility(View.GONE);
                break;
            // Follow-up page failed: rows inserted by the type 3 reply are already stored, so the
            // list is rebuilt from them.
            case 4:
                setArrayToAdapter();
                break;
        }
    }


    /**
     * Builds a log text with AppUtils.buildLog and passes it, under Constant.errorPrefix plus "2 "
     * and the package name, to the ErrorLogTask constructor.
     */
    public void sendErrorLog(String exception, String process) {
        StringBuilder logMessage = networkHelper.buildLog(this, process, exception);
        new ErrorLogTask(Constant.errorPrefix + "2 " + getPackageName(),
                logMessage.toString());
    }

    /**
     * Common start for every movie reply: hide the no-data panel, show the list and stop both
     * spinners. Each case stores rows through insertMovie and adds to movies only those for which
     * it returns 1.
     */
    @Override
    public void onFetchFinish(String response, int requestType, ErrorCode errorCode) {
        ll_no_data.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        switch (requestType) {
            case 1:
                try {
                    movies.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    movies = new ArrayList<>();
                }
                try {
                    // A "No Record Found" first page leaves the stored table untouched and drops
                    // the footer.
                    if (response.equals("\"No Record Found\"")) {
                        listView.removeFooterView(footerView);
                        footerView.setVisibility(View.GONE);
                    } else {
                        jsonArray = new JSONArray(response);
                        // markSyncStart is called with the launch time and clearAllMovies runs
                        // before inserting, so a first page replaces every cached movie.
                        movieDatabase.markSyncStart(1, launchTime);
                        movieDatabase.clearAllMovies();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                Movie movie = DialogueParser.parseMovie(jsonObject);
                                if (movieDatabase.insertMovie(movie) == 1) {
                                    movies.add(movie);
                                }
                                // offset grows even for rows insertMovie rejects, so it follows
                                // the server position rather than the table size.
                                offset++;
                            }
                        }
                        setArrayToAdapter();
                        isLoadingMore = false;
                    }

                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                    ll_no_data.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    isLoadingMore = false;
                    swipeRefreshLayout.setRefreshing(false);
                    networkHelper.logError(app.getIpAddress(), jsonException.toString(),
                            "OnProcessFinish -> case Constant.LOAD_FROM_SERVER_METHOD:", errorCode);
                }
                break;
            // Sync of 40 rows from offset 0. If more than 30 movies are stored, the record id of
            // the 31st becomes the boundary; trimMovies(30) is then called and fetched rows are
            // inserted until one matches. Example: with 50 stored rows the boundary is row 30's
            // record id; if fetched row 12 matches it, rows 0 to 11 are inserted and the loop
            // stops.
            case 3:
                try {
                    jsonArray = new JSONArray(response);
                    lastMovieId = 0;
                    if (movieDatabase.getMovies().size() > 30) {
                        try {
                            lastMovieId = movieDatabase.getMovies().get(30).getRecordId();
                        } catch (Exception deleteException) {
                            deleteException.printStackTrace();
                        }
                    }
                    movieDatabase.trimMovies(30);
                    Log.d(TAG, "DeleteFirst N Record");
                    movieDatabase.markSyncStart(1, launchTime);
                    boolean isIdMatched = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            Movie movie = DialogueParser.parseMovie(jsonObject);
                            // The fetched row's movieId is compared with the stored row's recordId
                            // read above.
                            if (movie.movieId == lastMovieId) {
                                isIdMatched = true;
                                break;
                            } else {
                                if (movieDatabase.insertMovie(movie) == 1) {
                                    movies.add(movie);
                                }
                            }
                            offset++;
                        }
                    }
                    // No boundary among the 40 rows while one existed: the next 10 rows from
                    // offset 40 are requested as type 4 and the method returns, so the list is
                    // rebuilt only when that reply arrives. Without a network the list is rebuilt
                    // now.
                    if (!isIdMatched) {
                        Log.d(TAG, "!isIdMatched");
                        if (lastMovieId != 0) {
                            if (networkHelper.isNetworkAvailable()) {
                                MovieFetchTask movieFetchTask = new MovieFetchTask(Constant.GetAppPackage(context),
                                        app.getIpAddress(),
                                        "10",
                                        "40",
                                        4);
                                movieFetchTask.listener = this;
                                movieFetchTask.execute();
                                return;
                            }
                        }
                    } else {
                        Log.d(TAG, "data matched");
                    }
                    setArrayToAdapter();

                } catch (Exception e) {
                    e.printStackTrace();
                    setArrayToAdapter();
                    networkHelper.logError(app.getIpAddress(), e.toString(),
                            "OnProcessFinish -> case Constant.LOAD_MATCH_DATA_METHOD:", errorCode);
                }
                break;
            // Follow-up to a sync: the same boundary loop over the next 10 rows; the list is
            // rebuilt whether or not the boundary appears, and no further page is requested.
            case 4:
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            Movie movie = DialogueParser.parseMovie(jsonObject);
                            if (movie.movieId == lastMovieId) {
                                break;
                            } else {
                                if (movieDatabase.insertMovie(movie) == 1) {
                                    movies.add(movie);
                                }
                            }
                            offset++;
                        }
                    }
                    setArrayToAdapter();
                } catch (Exception e) {
                    setArrayToAdapter();
                    networkHelper.logError(app.getIpAddress(), e.toString(),
                            "OnProcessFinish -> case Constant.LOAD_UN_MATCH_DATA_METHOD:", errorCode);
                }
                break;
            // Next page. Rows are appended to the table, then the adapter is reattached while
            // keeping the first visible row and its pixel offset, so the list does not jump back
            // to the top.
            case 2:
                if (response.equals("\"No Record Found\"")) {
                    listView.removeFooterView(footerView);
                    footerView.setVisibility(View.GONE);
                } else {
                    try {
                        jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                Movie movie = DialogueParser.parseMovie(jsonObject);
                                if (movieDatabase.insertMovie(movie) == 1) {
                                    movies.add(movie);
                                }
                                offset++;
                            }
                        }
                        movieAdapter.notifyDataSetChanged();
                        // Position and offset are captured before setAdapter resets the scroll and
                        // restored by setSelectionFromTop after it.
                        int index = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        int top = (v == null) ? 0 : v.getTop();
                        listView.setAdapter(movieAdapter);
                        movieAdapter.notifyDataSetChanged();
                        listView.setSelectionFromTop(index, top);
                        isLoadingMore = false;
                        try {
                            // Clears any leftover search text once a page has arrived.
                            et_search.setText("");
                        } catch (Exception setException) {
                            setException.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "error: 459" + e.toString());
                        swipeRefreshLayout.setRefreshing(false);
                        networkHelper.logError(app.getIpAddress(), e.toString(),
                                "OnProcessFinish -> case Constant.LOAD_MORE_DATA_METHOD:", errorCode);
                        isLoadingMore = false;
                    }
                }
                break;
        }
    }
    /**
     * Stores promotion apps from the reply; every text field except icon, priority id and entry
     * date passes through Html.fromHtml, and a reply equal to "no record found" in any case stores
     * nothing. Inside the loop the local MoreApp named app hides the MyApplication field; the
     * catch block's app is the field again.
     */
    @Override
    public void onAppInfoFinish(String response, int requestType, ErrorCode errorCode) {
        if (response != null) {
            if (!response.equalsIgnoreCase("\"no record found\"")) {
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            MoreApp app = new MoreApp();
                            app.assignId = jsonObject.optInt("Assignapp_ID");
                            app.assignPackage = Html.fromHtml(jsonObject.optString("Assignapp_Package")).toString();
                            app.appName = Html.fromHtml(jsonObject.optString("App_Name")).toString();
                            app.appPackage = Html.fromHtml(jsonObject.optString("App_Package")).toString();
                            app.appLink = Html.fromHtml(jsonObject.optString("App_Link")).toString();
                            app.appIcon = jsonObject.optString("App_Icon");
                            app.priorityId = jsonObject.optString("PriorityID");
                            app.description = Html.fromHtml(jsonObject.optString("Description")).toString();
                            app.entryDate = jsonObject.optString("EntryDate");
                            movieDatabase.insertMoreApp(
                                    app.assignId,
                                    app.assignPackage,
                                    app.appName,
                                    app.appPackage,
                                    app.appLink,
                                    app.appIcon,
                                    app.priorityId,
                                    app.description,
                                    app.entryDate
                            );
                        }
                    }
                } catch (Exception jsonExp) {
                    jsonExp.printStackTrace();
                    networkHelper.logError(app.getIpAddress(), jsonExp.toString(), "OnResultOut", errorCode);
                }
            }
        }
    }

    /**
     * Logs a find error; no screen state changes.
     */
    @Override
    public void onFindError(String error, int requestType, ErrorCode errorCode) {
        networkHelper.logError(app.getIpAddress(), error, "OnErrorFind", errorCode);
    }


    /**
     * Logs a thrown error; no screen state changes.
     */
    @Override
    public void onFetchThrow(String error, int requestType, ErrorCode errorCode) {
        networkHelper.logError(app.getIpAddress(), error, "OnErrorThrow", errorCode);
    }

    /**
     * Singer pages. The first page (type 33) clears stored singers before inserting, then each
     * reply chains the next request from the updated singerOffset.
     */
    @Override
    public void onSingerFetchFinish(String response, int requestType, ErrorCode errorCode) {
        if (requestType == 33) {
            try {
                // An exact "[]\n" first reply stores nothing and starts no further page; the
                // fetched flag stays unset, so the next loadProfiles call starts over.
                if (response.equals("[]\n")) {
                } else {
                    movieDatabase.clearSingers();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            Singer singer = new Singer();
                            singer.name = Html.fromHtml(jsonObject.optString("SingerName")).toString();
                            singer.dateOfBirth = jsonObject.optString("DateOfBirth");
                            singer.id = jsonObject.optInt("SingerID");
                            movieDatabase.insertSinger(singer);
                            // Counts every parsed row, so the next request's offset skips exactly
                            // what has been received.
                            singerOffset++;
                        }
                    }
                    if (networkHelper.isNetworkAvailable()) {
                        if (networkHelper.isVpnActive()) {
                            networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
                        } else {
                            SingerFetchTask task = new SingerFetchTask(Constant.GetAppPackage(context),
                                    app.getIpAddress(),
                                    Constant.AllProfileSingerNameByType(),
                                    Integer.toString(singerOffset),
                                    44,
                                    this);
                            task.execute();
                        }
                    }
                }
            } catch (Exception e) {
                networkHelper.logError(app.getIpAddress(), e.toString(),
                        "OnSingerProfileResultCome -> Singer Profile service", errorCode);
                e.printStackTrace();
            }
        }
        // Type 44 pages keep chaining, each advancing singerOffset by the rows received. They stop
        // only on a reply exactly equal to "[]\n", which also sets the singers-fetched flag.
        if (requestType == 44) {
            try {
                if (response.equals("[]\n")) {
                    PreferenceUtils.setSingersFetched(this, true);
                } else {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            Singer singer = new Singer();
                            singer.name = Html.fromHtml(jsonObject.optString("SingerName")).toString();
                            singer.dateOfBirth = jsonObject.optString("DateOfBirth");
                            singer.id = jsonObject.optInt("SingerID");
                            movieDatabase.insertSinger(singer);
                            singerOffset++;
                        }
                    }
                    if (networkHelper.isNetworkAvailable()) {
                        if (networkHelper.isVpnActive()) {
                            networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
                        } else {
                            SingerFetchTask task = new SingerFetchTask(Constant.GetAppPackage(context),
                                    app.getIpAddress(),
                                    Constant.AllProfileSingerNameByType(),
                                    Integer.toString(singerOffset),
                                    44,
                                    this);
                            task.execute();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                networkHelper.logError(app.getIpAddress(), e.toString(),
                        "OnSingerProfileResultCome -> Singer Profile service", errorCode);
            }
        }
    }

    /**
     * Actor pages follow the same scheme as singers: type 11 clears stored actors and inserts the
     * first page, then type 22 pages chain from actorOffset until an exact "[]\n" reply sets the
     * actors-fetched flag.
     */
    @Override
    public void onActorFetchFinish(String response, int requestType, ErrorCode errorCode) {
        if (requestType == 11) {
            try {
                if (response.equals("[]\n")) {
                } else {
                    // The reply is parsed before the table is cleared, so a malformed first page
                    // throws here and leaves existing actors in place.
                    JSONArray jsonArray = new JSONArray(response);
                    movieDatabase.clearActors();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            Actor actor = new Actor();
                            actor.name = Html.fromHtml(jsonObject.optString("ActorName")).toString();
                            actor.dateOfBirth = jsonObject.optString("DateOfBirth");
                            actor.id = jsonObject.optInt("ActorID");
                            movieDatabase.insertActor(actor);
                            actorOffset++;
                        }
                    }
                    if (networkHelper.isNetworkAvailable()) {
                        if (networkHelper.isVpnActive()) {
                            networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
                        } else {
                            ActorFetchTask actorFetchTask = new ActorFetchTask(Constant.GetAppPackage(context),
                                    app.getIpAddress(),
                                    Constant.AllProfileActorNameByType(),
                                    Integer.toString(actorOffset),
                                    22,
                                    this);
                            actorFetchTask.execute();
                        }

                    }
                }

            } catch (Exception e) {
                networkHelper.logError(app.getIpAddress(), e.toString(),
                        "OnActorProfileResultCome -> Actor Profile service", errorCode);
                e.printStackTrace();
            }
        }
        if (requestType == 22) {
            try {
                if (response.equals("[]\n")) {
                    PreferenceUtils.setActorsFetched(this, true);
                } else {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            Actor actor = new Actor();
                            actor.name = Html.fromHtml(jsonObject.optString("ActorName")).toString();
                            actor.dateOfBirth = jsonObject.optString("DateOfBirth");
                            actor.id = jsonObject.optInt("ActorID");
                            movieDatabase.insertActor(actor);
                            actorOffset++;
                        }
                    }
                    if (networkHelper.isNetworkAvailable()) {
                        if (networkHelper.isVpnActive()) {
                            networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
                        } else {
                            ActorFetchTask actorFetchTask = new ActorFetchTask(Constant.GetAppPackage(context),
                                    app.getIpAddress(),
                                    Constant.AllProfileActorNameByType(),
                                    Integer.toString(actorOffset),
                                    22,
                                    this);
                            actorFetchTask.execute();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                networkHelper.logError(app.getIpAddress(), e.toString(),
                        "OnActorProfileResultCome -> Actor Profile service", errorCode);

            }
        }

    }

    /**
     * Shows cached movies without a network call; offset is set to the cached count so the next
     * page request continues after them. An empty table, or any exception, shows the no-internet
     * panel instead.
     */
    public void loadFromDatabase() {
        AppUtils.log(TAG, "LoadFromDataBase");
        ArrayList<Movie> cachedMovies = new ArrayList<Movie>();
        cachedMovies = movieDatabase.getMovies();
        try {
            if (cachedMovies.size() > 0) {
                movies = cachedMovies;
                setArrayToAdapter();
                offset = cachedMovies.size();
                AppUtils.log(TAG, "etc_movie_list.size: " + cachedMovies.size());
            } else {
                AppUtils.log(TAG, "else ");
                progressDialog.cancel();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_nointernet.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            progressDialog.cancel();
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
            ll_nointernet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With the exit dialog enabled, each back press requests a new interstitial; the ad is shown
     * once loaded, and either its dismissal or a load error opens the exit dialog. Otherwise two
     * presses within 2000 ms are needed to leave.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getBoolean(R.bool.is_exit_aap_dialog_active)) {

            interstitialAd = new InterstitialAd(this, getString(R.string.fb_intrestitial));
            interstitialAd.loadAd();
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    showExitDialog();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    showExitDialog();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            interstitialAd.setAdListener(interstitialAdListener);
        } else if (isBackPressedOnce) {
            // Second press inside the window: the inherited handling closes the screen.
            super.onBackPressed();
        } else {
            drawerLayout.closeDrawers();
            isBackPressedOnce = true;
            networkHelper.showToast(getResources().getString(R.string.backpress));
            // Clears the flag after 2000 ms, so a later press starts the count again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Order matters: views are bound before initViews uses them, initViews runs before
     * setupNavigationView starts the first load, and the mode, version, promotion and tutorial
     * steps follow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        ButterKnife.bind(this);
        // A BANNER_HEIGHT_50 banner from the Facebook Audience Network SDK is added to the banner
        // container and loaded.
        bannerAd = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        MessageLogger.show(TAG, "On create NavigationDrawerActivity");
        initViews();
        setupNavigationView();
        showModeDialog();
        checkVersion();
        loadMoreApps();
        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active)) {
            // The promotion dialog appears only when the resource flag is on, DailyTimer reports a
            // day has elapsed and a network is up.
            if (DailyTimer.isDayElapsed(context)) {
                try {
                    if (networkHelper.isNetworkAvailable()) {
                        showMoreAppDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        MessageLogger.show(TAG,"Package: "+Constant.GetAppPackage(context));
        // The tour runs on every launch until Skip or showSearchTutorial records it as seen.
        if (!PreferenceUtils.isIntroSeen(this)) {
            showIntroTutorial();
        }
    }

    /**
     * Remembers the stored movie count so onResume can rebuild the list only if another screen
     * changed the table.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            savedCount = movieDatabase.getMovies().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionTracker.trackResume();
        try {
            // A pending TextSettings flag is consumed here and triggers a full reload from offset
            // 0; otherwise the list is rebuilt only when the stored count changed since onPause.
            if (TextSettings.getInstance().isPending()) {
                TextSettings.getInstance().setPending(false);
                offset = 0;
                progressDialog.show();
                loadFirstPage();
            } else {
                if (movieDatabase.getMovies().size() != savedCount) {
                    setArrayToAdapter();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sessionTracker.trackStart();
    }

    /**
     * Requests the first page (type 1) of Constant.movieLimit rows from offset 0; offline it falls
     * back to the database. With a VPN the list is hidden and a message shown instead.
     */
    public void loadFirstPage() {
        offset = 0;
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        if (networkHelper.isNetworkAvailable()) {
            if (networkHelper.isVpnActive()) {
                progressDialog.dismiss();
                swipeRefreshLayout.setVisibility(View.GONE);
                networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
            } else {
                MovieFetchTask task = new MovieFetchTask(Constant.GetAppPackage(context),
                        app.getIpAddress(),
                        Integer.toString(Constant.movieLimit),
                        Integer.toString(offset),
                        1);
                task.listener = this;
                task.execute();
            }
        } else {
            progressDialog.dismiss();
            loadFromDatabase();
        }
    }

    /**
     * Requests 40 rows from offset 0 as type 3 for the boundary sync in onFetchFinish; offline it
     * shows the cache plus a no-internet message.
     */
    public void loadMatchData() {
        AppUtils.log(TAG, "LoadMatchData");
        if (networkHelper.isNetworkAvailable()) {
            if (networkHelper.isVpnActive()) {
                swipeRefreshLayout.setRefreshing(false);
                networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
            } else {
                MovieFetchTask movieFetchTask = new MovieFetchTask(Constant.GetAppPackage(context),
                        app.getIpAddress(),
                        "40",
                        "0",
                        3);
                movieFetchTask.listener = this;
                movieFetchTask.execute();
            }
        } else {
            loadFromDatabase();
            networkHelper.showMessage(linearLayout, getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Requests the next page (type 2) from offset; an offset of 0 is first replaced by the stored
     * count, so rows already cached are not fetched again. isLoadingMore stays true until
     * onFetchFinish or onFetchError clears it; the VPN branch leaves it false, so the next scroll
     * tries again.
     */
    public void loadMoreData() {
        try {
            if (offset == 0)
                offset = movieDatabase.getMovies().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "LoadMoreData");
        Log.d(TAG, "Offset: " + offset);
        if (networkHelper.isNetworkAvailable()) {
            if (networkHelper.isVpnActive()) {
                networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
            } else {
                isLoadingMore = true;
                footerView.setVisibility(View.VISIBLE);
                Log.d(TAG, "footer visible");
                MovieFetchTask movieFetchTask = new MovieFetchTask(Constant.GetAppPackage(context),
                        app.getIpAddress(),
                        Integer.toString(Constant.movieLimit),
                        Integer.toString(offset),
                        2);

                movieFetchTask.listener = this;
                movieFetchTask.execute();
            }
        } else {
            isLoadingMore = false;
            footerView.setVisibility(View.GONE);
            Log.d(TAG, "footer gone");
        }
    }

    /**
     * Puts movieAdapter back on the list, replacing a search adapter, and hides the footer.
     */
    public void resetAdapter() {
        listView.setAdapter(movieAdapter);
        footerView.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_back_home)
    public void setMenuOpen() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Both retry buttons show the spinner and restart from the first page.
     */
    @OnClick({R.id.btn_retry, R.id.btn_retry_nointernet})
    public void setRetry() {
        progressDialog.show();
        loadFirstPage();
    }

    /**
     * A tap with text clears the box; a tap on an empty box leaves search mode.
     */
    @OnClick(R.id.iv_search_close)
    public void setSearchCancel() {
        if (et_search.getText().toString().matches("")) {
            SetSearchBack();
        } else
            et_search.setText("");
    }

    /**
     * Enters search mode; isLoadingMore is set so scrolling the filtered list does not request
     * more pages.
     */
    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        showKeyboard();
        isLoadingMore = true;
        footerView.setVisibility(View.GONE);
    }

    /**
     * Debounces server search: each call cancels the pending run and schedules searchMovies 3000
     * ms later, so quick typing sends one request. The footer shows while waiting.
     */
    public void scheduleSearch() {
        if (searchRunnable == null) {
            searchRunnable = new Runnable() {
                @Override
                public void run() {
                    searchMovies();
                }
            };
        } else
            handler.removeCallbacks(searchRunnable);
        if (handler == null)
            handler = new Handler();
        footerView.setVisibility(View.VISIBLE);
        handler.postDelayed(searchRunnable, 3 * 1000);
    }

    /**
     * Calls the inherited back handling directly, skipping this class's override, so the exit
     * dialog can close the screen.
     */
    public void finishBack() {
        super.onBackPressed();
    }

    /**
     * Rebuilds the list from the database, the single source for displayed movies. It keeps the
     * scroll position of an earlier adapter, ensures one footer, reinstalls the filter watcher and
     * paging listener, and runs checkDailyRelease. With no stored movies it returns early and
     * changes nothing else.
     */
    public void setArrayToAdapter() {
        Log.d(TAG, "setArrayToAdap");
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_nointernet.setVisibility(View.GONE);

        try {
            // movies is replaced by a fresh list from the database; the catch covers a null field.
            movies.clear();
            movies = movieDatabase.getMovies();
        } catch (Exception e) {
            movies = new ArrayList<>();
            movies = movieDatabase.getMovies();
        }

        try {
            if (movies.size() == 0)
                return;
        } catch (Exception E) {
            return;
        }
        int index = 0, top = 0;
        boolean updateOld = false;
        if (movieAdapter != null) {
            index = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            top = (v == null) ? 0 : v.getTop();
            updateOld = true;
        }

        movieAdapter = new MovieListAdapter(movies, this);
        filter = movieAdapter.getFilter();

        // The footer is added only once, not selectable, across repeated rebuilds.
        if (listView.getFooterViewsCount() <= 0) {
            listView.addFooterView(footerView, null, false);
        }
        listView.setAdapter(movieAdapter);
        movieAdapter.notifyDataSetChanged();
        if (updateOld)
            listView.setSelectionFromTop(index, top);
        progressDialog.cancel();
        swipeRefreshLayout.setRefreshing(false);
        //filter
        // The watcher of an earlier call is removed first, so each keystroke filters once.
        et_search.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter is skipped only when an empty box is set empty again, with start 0
                // and before 0; every other change, including deleting the last letter, filters
                // with the lowercased, trimmed text.
                if (s.length() == 0 && start == before) {
                } else {
                    NavigationDrawerActivity.this.filter.filter(s.toString().toLowerCase().trim());
                    listView.setFilterText(s.toString().toLowerCase().trim());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_search.addTextChangedListener(searchWatcher);
        // Load more when the list is scrolled to three items before its end
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView,
                                 int firstIndex,
                                 int visibleCount,
                                 int totalCount) {
                // This fires once the last visible row is three rows or fewer before the end.
                // With 50 rows, first index 40 and 7 visible, 40 + 7 = 47 = 50 - 3, so the next
                // page loads. isLoadingMore blocks repeat calls until the page returns.
                if (firstIndex + visibleCount >= totalCount - 3) {
                    if (isLoadingMore == false) {
                        loadMoreData();
                    }
                }
            }
        });
        // If the release dialog is open, it is closed and the stored check time set to 0, so the
        // same-day test in checkDailyRelease compares against the epoch date instead of today and
        // can run again with the rebuilt data.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            PreferenceUtils.setLastDailyCheck(this, 0L);
        }
        checkDailyRelease();
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view nothing happens.
     */
    public void hideKeyboard() {
        currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Forces the keyboard open by toggling it; it needs a focused view, which setSearchLayout
     * provides by focusing the search box first.
     */
    public void showKeyboard() {

        currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
