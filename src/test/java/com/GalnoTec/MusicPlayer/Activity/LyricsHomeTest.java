/*
 * Robolectric tests of the lyrics home screen, opened the way the app opens it: launcher intent,
 * splash screen, app choice fragment, then NavigationDrawerActivity. Before each test a server is
 * started, Butter Knife's click debounce is turned back on, and the current network info is kept
 * so online can restore it. openLyricsHome and waitFor drive the main looper until the first load
 * finishes, and cache reads the movie list that ActorRepository stores. The tests cover paging,
 * search, pull to refresh, offline use, the drawer menu, day and night themes, update and
 * promotion dialogs, and the first-run tour.
 */
package com.GalnoTec.MusicPlayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.Fragment.AppSelectionFragment;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import app.data.common.model.Movie;
import app.data.local.database.ActorRepository;
import player.Activitys.MainActivity;

/**
 * The lyrics home as the app opens it (launcher, app choice, lyrics), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricsHomeTest {

    private Context context;
    /**
     * The active network as setup found it; online(true) puts this value back after a test has
     * cleared it.
     */
    private NetworkInfo network;

    @Before
    public void server() throws Exception {
        stub.StubServer.start();
        // Butter Knife's click debounce is re-armed by a post that a test's looper reset can drop.
        java.lang.reflect.Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so null is passed as the instance.
        debounce.setBoolean(null, true);
        context = RuntimeEnvironment.getApplication();
        network = connectivity().getActiveNetworkInfo();
    }

    /**
     * Checks the condition before each round, then waits 50 ms of real time and runs due
     * main-looper tasks, for at most 1200 rounds (60 s). It fails the test if the condition is
     * still false at the end.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Generous: the first screens of a run also pay for loading the classes.
        for (int i = 0; i < 1200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("waited 60 s", condition.call());
    }

    /** Launcher, app choice, then the lyrics part; returns once its first load has finished. */
    static NavigationDrawerActivity openLyricsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        // Moves the main looper's clock forward 1600 ms, so any splash tasks posted with delays up
        // to that long run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The app choice fragment is looked up by its tag; null means the splash is showing a
        // dialog instead.
        AppSelectionFragment choice = (AppSelectionFragment) splash.getSupportFragmentManager().findFragmentByTag("frag_tag");
        if (choice == null) {
            // Offline the splash asks first.
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            choice = (AppSelectionFragment) splash.getSupportFragmentManager().findFragmentByTag("frag_tag");
        }
        choice.getView().findViewById(R.id.btn_lyrics).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The home is built from the intent the app choice started, so it gets the same extras as
        // in the app.
        final NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // progressDialog covers the first load; the wait ends once it is hidden.
                return !home.progressDialog.isShowing();
            }
        });
        return home;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void online(boolean online) {
        // A null active network makes the app see no connection.
        shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
    }

    private static String title(ListView list, int row) {
        TextView title = list.getAdapter().getView(row, null, list).findViewById(R.id.tv_single_raw);
        // Returns an empty string for a row that has no title view.
        return title == null ? "" : title.getText().toString();
    }

    private List<Movie> cache() {
        // A new repository on the same context reads the same stored movies that the screen wrote.
        return new ActorRepository(context).getMovies();
    }

    private void scrollToEnd(final NavigationDrawerActivity home) throws Exception {
        final int cached = cache().size();
        ListView list = home.listView;
        int total = list.getAdapter().getCount();
        // Reports a scroll whose first visible row plus 7 visible rows lands three short of the
        // total: for a total of 31 that is 21 + 7 = 28.
        shadowOf(list).getOnScrollListener().onScroll(list, total - 10, 7, total);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only once the cache has grown and the screen has cleared its
                // loading flag, so the next page has been both stored and shown.
                return cache().size() > cached && !home.isLoadingMore;
            }
        });
    }

    @Test
    public void theMovieListComesFromTheServerAndIsCached() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        assertEquals("Distant Garden", title(home.listView, 0));
        // Row numbers shown to the user start at 1, not 0.
        assertEquals("1", ((TextView) home.listView.getAdapter().getView(0, null, home.listView)
                .findViewById(R.id.tv_line_number)).getText().toString());
        // The first page stores 30 movies.
        assertEquals(30, cache().size());
        assertEquals(View.GONE, home.ll_no_data.getVisibility());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageOnce() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        scrollToEnd(home);
        List<Movie> movies = cache();
        assertTrue(movies.size() > 30);
        HashSet<Integer> ids = new HashSet<>();
        for (Movie movie : movies) {
            // HashSet.add returns false for an id it already holds, so any repeated movie fails
            // the test.
            assertTrue("no movie twice", ids.add(movie.movieId));
        }
        // Footers are subtracted so that the comparison is between the rows shown and the cached
        // movies.
        assertEquals(movies.size(), home.listView.getAdapter().getCount() - home.listView.getFooterViewsCount());
    }

    @Test
    public void aFlingPastTheThresholdLoadsTheNextPageToo() throws Exception {
        final NavigationDrawerActivity home = openLyricsHome();
        ListView list = home.listView;
        int total = list.getAdapter().getCount();
        // Here first visible plus visible equals the total, so the scroll goes past the point
        // scrollToEnd reaches.
        shadowOf(list).getOnScrollListener().onScroll(list, total - 7, 7, total);
        // Checked straight after the call, so the screen must set its loading flag synchronously.
        assertTrue("next page requested", home.isLoadingMore);
        waitFor(() -> cache().size() > 30 && !home.isLoadingMore);
        assertEquals(cache().size(), list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void afterTheSearchIsClosedTheNextPageAppearsInTheList() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        home.findViewById(R.id.iv_search).performClick();
        ShadowLooper.idleMainLooper();
        home.et_search.setText("winter");
        home.findViewById(R.id.iv_search_back).performClick();
        ShadowLooper.idleMainLooper();
        // The list must be back on the full movie list after search closes, so the next page shows
        // up there.
        scrollToEnd(home);
        assertEquals(cache().size(), home.listView.getAdapter().getCount() - home.listView.getFooterViewsCount());
    }

    @Test
    public void pullToRefreshSyncsWithoutDuplicates() throws Exception {
        final NavigationDrawerActivity home = openLyricsHome();
        scrollToEnd(home);
        int cached = cache().size();
        // Setting the refreshing state and calling loadMatchData together do what a pull gesture
        // would.
        home.swipeRefreshLayout.setRefreshing(true);
        home.loadMatchData();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !home.swipeRefreshLayout.isRefreshing();
            }
        });
        // A refresh after two pages must leave the cache size unchanged, so no movie is stored
        // twice.
        assertEquals(cached, cache().size());
        assertEquals("Distant Garden", title(home.listView, 0));
    }

    @Test
    public void offlineTheNoInternetPanelRetriesAndTheCacheIsShown() throws Exception {
        online(false);
        final NavigationDrawerActivity home = openLyricsHome();
        // Opening with no network shows the no-internet panel.
        assertEquals(View.VISIBLE, home.ll_nointernet.getVisibility());
        online(true);
        home.findViewById(R.id.btn_retry_nointernet).performClick();
        ShadowLooper.idleMainLooper();
        // The retry fetches the first page, which fills the cache to 30 movies.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cache().size() == 30;
            }
        });
        assertEquals(View.GONE, home.ll_nointernet.getVisibility());
        online(false);
        NavigationDrawerActivity again = openLyricsHome();
        // A home opened offline shows the cached list.
        assertEquals("Distant Garden", title(again.listView, 0));
    }

    @Test
    public void searchFiltersTheListThenAsksTheServerAndOpensTheMovie() throws Exception {
        final NavigationDrawerActivity home = openLyricsHome();
        home.findViewById(R.id.iv_search).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.ll_search.getVisibility());
        home.et_search.setText("winter");
        ShadowLooper.idleMainLooper();
        // The local filter matches "winter" against "Winter Sky", so the match ignores case.
        assertEquals("Winter Sky", title(home.listView, 0));
        // A movie past the cached first page is found by the server after the pause.
        final String older = oldestMovieName();
        // A lower-case name tests that the server search ignores case as well.
        home.et_search.setText(older.toLowerCase());
        ShadowLooper.idleMainLooper();
        // Moves the clock 3 s forward so a delayed search request gets posted; waitFor then waits
        // for its reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.listView.getAdapter().getCount() > 0 && older.equals(title(home.listView, 0));
            }
        });
        home.listView.getAdapter().getView(0, null, home.listView).findViewById(R.id.ll_main_single_raw).performClick();
        Intent movie = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoScrollingActivity.class.getName(), movie.getComponent().getClassName());
        // The movie is passed to the movie screen as the parcelable "MovieList" extra.
        assertEquals(older, ((Movie) movie.getParcelableExtra("MovieList")).getName());
    }

    /**
     * Fetches a movie list straight from the server with MovieFetchTask and returns the name of
     * its first entry. The call's arguments are passed as they stand. A parse failure or a fetch
     * error yields "?", so the wait always ends, and the search test then fails on that name.
     */
    private String oldestMovieName() throws Exception {
        final StringBuilder name = new StringBuilder();
        app.core.data.service.MovieFetchTask task = new app.core.data.service.MovieFetchTask(
                context.getPackageName(), "127.0.0.1", "1", "41", 1);
        task.listener = new app.core.data.service.MovieFetchTask.MovieFetchListener() {
            public void onFetchFinish(String response, int requestType, app.core.data.model.ErrorCode code) {
                try {
                    // The reply is a JSON array; the first object's MovieName field is taken.
                    name.append(new org.json.JSONArray(response).getJSONObject(0).getString("MovieName"));
                } catch (Exception e) {
                    name.append("?");
                }
            }

            public void onFetchError(String response, int requestType, app.core.data.model.ErrorCode code) {
                name.append("?");
            }
        };
        task.execute();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.length() > 0;
            }
        });
        return name.toString();
    }

    @Test
    public void aMovieRowOpensTheMovieScreenAfterTheAdOnEvenRows() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        home.listView.getAdapter().getView(1, null, home.listView).findViewById(R.id.ll_main_single_raw).performClick();
        Intent odd = shadowOf(home).getNextStartedActivity();
        // Row 1 opens the movie screen at once with that row's movie.
        assertEquals(title(home.listView, 1), ((Movie) odd.getParcelableExtra("MovieList")).getName());
        home.listView.getAdapter().getView(0, null, home.listView).findViewById(R.id.ll_main_single_raw).performClick();
        // Row 0 starts nothing until the main looper runs, which is when the ad step finishes.
        assertNull("waits for the ad", shadowOf(home).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        Intent even = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoScrollingActivity.class.getName(), even.getComponent().getClassName());
        assertEquals("Distant Garden", ((Movie) even.getParcelableExtra("MovieList")).getName());
    }

    @Test
    public void everyDrawerItemOpensItsScreenOrLink() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        home.findViewById(R.id.iv_back_home).performClick();
        ShadowLooper.idleMainLooper();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Each entry pairs a menu item id with what it must start. A class means that activity, a
        // URI string means a view intent with that data, and ACTION_CHOOSER means a share chooser.
        Object[][] expected = {
                {R.id.nav_movies_tab, MoviesTabActivity.class}, {R.id.nav_search_movie, MovieSearchActivity.class},
                {R.id.nav_movie_by_year, MovieByYearActivity.class}, {R.id.nav_today_release, TodayReleaseActivity.class},
                {R.id.nav_songs_tab, SongsTabActivity.class}, {R.id.nav_song_search, SongSearchActivity.class},
                {R.id.nav_singer_song, SingerSongsSearchActivity.class}, {R.id.nav_actor_song, ActorSongSearchActivity.class},
                {R.id.nav_fav, FavouriteListActivity.class}, {R.id.nav_request_song, RequestLyricsActivity.class},
                {R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class},
                {R.id.nav_dialogues_by_category, DialoguesByCategoryActivity.class},
                {R.id.nav_dialogues_by_movie_name, DialoguesByMovieNameActivity.class},
                {R.id.nav_my_album, MyAlbumActivity.class}, {R.id.nav_profile_tab, ProfileTabActivity.class},
                {R.id.nav_setting, SettingActivity.class}, {R.id.nav_how_to_use, HelpActivity.class},
                {R.id.nav_more_app, MoreAppActivity.class}, {R.id.nav_about_us, AboutUsActivity.class},
                {R.id.nav_rate_us, "market://details?id=com.GalnoTec.MusicPlayer"},
                {R.id.nav_check_update, "market://details?id=com.GalnoTec.MusicPlayer"},
                {R.id.nav_privacy_policy, home.getString(R.string.privacy_policy_link)},
                {R.id.nav_share_app, Intent.ACTION_CHOOSER}, {R.id.nav_music_player, MainActivity.class}};
        for (Object[] item : expected) {
            menu.performIdentifierAction((Integer) item[0], 0);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (item[1] instanceof Class) {
                assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            } else if (Intent.ACTION_CHOOSER.equals(item[1])) {
                assertEquals(Intent.ACTION_CHOOSER, next.getAction());
            } else {
                assertEquals(item[1], next.getDataString());
            }
        }
        // The music player item is last, and opening it finishes the lyrics home.
        assertTrue("the music player replaces the lyrics home", home.isFinishing());
    }

    @Test
    public void theHeaderToggleSwitchesDayAndNight() throws Exception {
        PreferenceUtils.setSelectedTheme(context, 1);
        PreferenceUtils.setDayNightMode(context, 0);
        NavigationDrawerActivity home = openLyricsHome();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The mode is read from the screen's context after setup, which is what the toggle flips.
        int mode = PreferenceUtils.getDayNightMode(home);
        // The night icon shows on the header's colour.
        Bitmap icon = ((BitmapDrawable) ((ImageView) nav.getHeaderView(0).findViewById(R.id.iv_nav_header_day_night_mode)).getDrawable()).getBitmap();
        // calculateContrast gives a ratio from 1 to 21; above 3 means the icon stands out against
        // the header's plain colour background.
        assertTrue(ColorUtils.calculateContrast(icon.getPixel(4, 12), ((ColorDrawable) nav.getHeaderView(0).getBackground()).getColor()) > 3);
        nav.getHeaderView(0).findViewById(R.id.iv_nav_header_day_night_mode).performClick();
        // 1 - mode turns 0 into 1 and 1 into 0, so one tap flips the stored mode.
        assertEquals(1 - mode, PreferenceUtils.getDayNightMode(home));
        // getDarkMode reads the same setting that the toggle writes.
        assertEquals(1 - mode, PreferenceUtils.getDarkMode(home));
    }

    @Test
    public void theSearchBoxAndTheSongsTitleAreWhiteOnTheBarInDayMode() throws Exception {
        PreferenceUtils.setSelectedTheme(context, 1);
        PreferenceUtils.setDayNightMode(context, 0);
        NavigationDrawerActivity home = openLyricsHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_songs_tab, 0);
        // The songs screen is built from the intent the drawer item started.
        SongsTabActivity songs = Robolectric.buildActivity(SongsTabActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup bar = songs.findViewById(R.id.tool_bar_tab);
        // List.of gives a fixed-size list, so it is copied into an ArrayList before the bar's
        // texts are added.
        List<TextView> texts = new ArrayList<>(List.of((TextView) home.findViewById(R.id.et_search)));
        // Only direct TextView children of the tab bar are collected.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof TextView) texts.add((TextView) bar.getChildAt(i));
        // Exactly two texts: the home's search box and one title on the songs bar.
        assertEquals(2, texts.size());
        for (TextView text : texts)
            assertTrue(ColorUtils.calculateContrast(text.getCurrentTextColor(), StartRulesTest.attr(songs, R.attr.colorPrimary)) >= 4.5);
    }

    /** The shown day/night suggestion of that period, if any. */
    private AlertDialog modeSuggestion(boolean day) {
        // Day and night each have their own message, and that message is what identifies the
        // dialog.
        String message = context.getString(day ? R.string.day_mode_message : R.string.night_mode_message);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            // Only a dialog still showing counts, so one that was dismissed does not match.
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) return (AlertDialog) dialog;
        }
        return null;
    }

    @Test
    public void theModeSuggestionSwitchesOncePerPeriodAndTheHeaderLinksToFacebook() throws Exception {
        boolean day = new AppUtils(context).isDayMode(context);
        // Stores the mode that does not fit the current period, so that opening the home suggests
        // switching.
        PreferenceUtils.setDayNightMode(context, day ? 1 : 0);
        NavigationDrawerActivity home = openLyricsHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.iv_nav_header_facebook).performClick();
        // The header's link icon opens the facebook_link string as view data.
        assertEquals(home.getString(R.string.facebook_link), shadowOf(home).getNextStartedActivity().getDataString());
        modeSuggestion(day).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the suggestion stores the mode that fits the period.
        assertEquals(day ? 0 : 1, PreferenceUtils.getDayNightMode(context));
        PreferenceUtils.setDayNightMode(context, day ? 1 : 0);
        // Clearing the recorded dialogs makes sure a suggestion found next must come from the next
        // opening.
        ShadowDialog.reset();
        openLyricsHome();
        // The mismatch is back, yet no suggestion appears a second time in the same period.
        assertNull(modeSuggestion(day));
    }

    @Test
    public void aNewVersionShowsTheUpdateDialogAndTheBadge() throws Exception {
        // An old update date, no first run and a finished tour let the version check run on
        // opening.
        new ActorRepository(context).markUpdated(1, "01-01-2000 00:00:00");
        PreferenceUtils.setFirstRun(context, false);
        PreferenceUtils.setLastUpdateDate(context, "01-01-2000 00:00:00");
        PreferenceUtils.setIntroSeen(context, true);
        openLyricsHome();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first opening stores a version code once the check replies.
                return !PreferenceUtils.getVersionCode(context).isEmpty();
            }
        });
        NavigationDrawerActivity home = openLyricsHome();
        TextView details = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The update dialog is the one that has a tv_update view, and its description is read
            // from tv_description.
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_update) != null)
                details = dialog.findViewById(R.id.tv_description);
        }
        assertEquals("What's new: made-up fixes.", details.getText().toString());
        // An action view on the check-update menu item is the badge.
        assertNotNull(((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_check_update).getActionView());
    }

    @Test
    public void theUpdateAndMoreAppDialogsAreReadableInDarkMode() throws Exception {
        new ActorRepository(context).markUpdated(1, "01-01-2000 00:00:00");
        PreferenceUtils.setFirstRun(context, false);
        PreferenceUtils.setLastUpdateDate(context, "01-01-2000 00:00:00");
        PreferenceUtils.setIntroSeen(context, true);
        openLyricsHome();
        // Waits for both the version details and the app list, so the second opening can show both
        // dialogs.
        waitFor(() -> !PreferenceUtils.getVersionCode(context).isEmpty() && !new ActorRepository(context).getMoreApps().isEmpty());
        // Dark mode is set only after the first load, so the dialogs of the second opening use it.
        PreferenceUtils.setDayNightMode(context, 1);
        ShadowDialog.reset();
        openLyricsHome();
        // Counts dialog texts whose luminance differs from their background by more than 0.5 on
        // the 0 to 1 scale. Headers are compared with the dialog theme's colorBackground, and app
        // names with white.
        int readable = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView header = dialog.findViewById(R.id.tv_dialogue_header), app = dialog.findViewById(R.id.tv_app_name);
            TypedValue background = new TypedValue();
            dialog.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
            if (dialog.isShowing() && header != null)
                readable += Math.abs(Color.luminance(header.getCurrentTextColor()) - Color.luminance(background.data)) > 0.5 ? 1 : 0;
            if (dialog.isShowing() && app != null)
                readable += Math.abs(Color.luminance(app.getCurrentTextColor()) - Color.luminance(Color.WHITE)) > 0.5 ? 1 : 0;
        }
        // One readable header and one readable app name are expected.
        assertEquals(2, readable);
    }

    @Test
    public void theReleasedTodayAndExitDialogsAreReadableInDarkMode() throws Exception {
        openLyricsHome();
        waitFor(() -> !new ActorRepository(context).getMoreApps().isEmpty());
        // A daily check time of 0 makes the daily check due on the next opening.
        PreferenceUtils.setLastDailyCheck(context, 0L);
        PreferenceUtils.setIntroSeen(context, true);
        PreferenceUtils.setDayNightMode(context, 1);
        // Offline, today's releases come from the cached movies.
        online(false);
        ShadowDialog.reset();
        NavigationDrawerActivity home = openLyricsHome();
        List<TextView> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            androidx.viewpager.widget.ViewPager pager = dialog.findViewById(R.id.vp_today_release_movie);
            if (dialog.isShowing() && pager != null) {
                // Collects the pager's title, which is the first child of its parent, and the
                // first page's movie name.
                texts.add((TextView) ((ViewGroup) pager.getParent()).getChildAt(0));
                texts.add(pager.getChildAt(0).findViewById(R.id.tv_movie_name));
            }
        }
        // Back on the home opens the exit dialog with its app grid.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog exit = ShadowDialog.getLatestDialog();
        RecyclerView grid = exit.findViewById(R.id.rv_more_app);
        texts.add((TextView) ((ViewGroup) grid.getParent()).getChildAt(0));
        texts.add(exit.findViewById(R.id.tv_cancel));
        texts.add(exit.findViewById(R.id.tv_exit));
        // A RecyclerView creates item views only when laid out, so the grid is measured and laid
        // out before its first child is read.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        texts.add(grid.getChildAt(0).findViewById(R.id.tv_app_name));
        assertEquals(6, texts.size());
        for (TextView text : texts) {
            View box = text;
            while (!(box.getBackground() instanceof ColorDrawable) && !(box instanceof CardView)) box = (View) box.getParent();
            int color = box instanceof CardView ? ((CardView) box).getCardBackgroundColor().getDefaultColor() : ((ColorDrawable) box.getBackground()).getColor();
            // Each of the six texts must reach a contrast of at least 4.5 against that background.
            assertTrue(text.getText().toString(), ColorUtils.calculateContrast(text.getCurrentTextColor(), color) >= 4.5);
        }
    }

    @Test
    public void moreAppsAreFetchedPromotedOnceADayAndShownOnExit() throws Exception {
        openLyricsHome();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new ActorRepository(context).getMoreApps().size() > 0;
            }
        });
        PreferenceUtils.setIntroSeen(context, true);
        // The second opening, with the tour marked seen, shows the promotion dialog, which is
        // recognised by tv_install_now.
        NavigationDrawerActivity home = openLyricsHome();
        boolean promoted = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            promoted |= dialog.isShowing() && dialog.findViewById(R.id.tv_install_now) != null;
        }
        assertTrue("daily promo dialog", promoted);
        // Showing the promotion stores a time, which is what limits it to once a day.
        assertTrue(PreferenceUtils.getSavedTime(context) > 0);
        ShadowDialog.reset();
        home = openLyricsHome();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A third opening on the same day shows no promotion dialog.
            assertNull("once a day", dialog.findViewById(R.id.tv_install_now));
        }
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog exit = ShadowDialog.getLatestDialog();
        RecyclerView grid = exit.findViewById(R.id.rv_more_app);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        exit.findViewById(R.id.tv_exit).performClick();
        // Tapping exit in the exit dialog finishes the home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void todaysReleasesShowInADialogThatOpensTheMovie() throws Exception {
        openLyricsHome();
        // Set after the first opening, so the next opening runs the daily check again.
        PreferenceUtils.setLastDailyCheck(context, 0L);
        PreferenceUtils.setIntroSeen(context, true);
        online(false);
        ShadowDialog.reset();
        NavigationDrawerActivity home = openLyricsHome();
        Dialog today = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.vp_today_release_movie) != null) today = dialog;
        }
        assertNotNull("today's releases dialog", today);
        androidx.viewpager.widget.ViewPager pager = today.findViewById(R.id.vp_today_release_movie);
        View page = pager.getChildAt(0);
        assertEquals("Distant Garden", ((TextView) page.findViewById(R.id.tv_movie_name)).getText().toString());
        page.findViewById(R.id.btn_read_more).performClick();
        Intent movie = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoScrollingActivity.class.getName(), movie.getComponent().getClassName());
        ((ListView) page.findViewById(R.id.eh_lv_actor)).performItemClick(null, 0, 0);
        // Tapping the first actor on a release page opens the profile with that actor's name as
        // the "Actor_name" extra.
        assertEquals("Arjun Mehra", shadowOf(home).getNextStartedActivity().getStringExtra("Actor_name"));
    }

    @Test
    public void actorAndSingerNamesAreDownloadedPageByPage() throws Exception {
        openLyricsHome();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both flags are set only after every page of names has been downloaded.
                return PreferenceUtils.isActorsFetched(context) && PreferenceUtils.isSingersFetched(context);
            }
        });
        // All pages together give 8 actors.
        assertEquals(8, new ActorRepository(context).getActorList().length);
    }

    @Test
    public void theFirstRunTourGoesThroughItsThreeSteps() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        // The tour shows a new popup for each step, so the latest popup is checked and tapped
        // three times: next, next, then OK.
        for (int button : new int[]{R.id.tv_next, R.id.tv_next, R.id.tv_ok}) {
            android.widget.PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(tip.isShowing());
            tip.getContentView().findViewById(button).performClick();
        }
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The tour must not leave the list in its refreshing state.
        assertFalse(home.swipeRefreshLayout.isRefreshing());
        assertTrue(PreferenceUtils.isIntroSeen(home));
    }

    @Test
    public void theFirstRunTourEndsWithSkip() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        // A fresh start has not seen the tour.
        assertFalse(PreferenceUtils.isIntroSeen(home));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_skip).performClick();
        // Skip closes the tour at its first step and still marks it as seen.
        assertFalse(popup.isShowing());
        assertTrue(PreferenceUtils.isIntroSeen(home));
    }
}
