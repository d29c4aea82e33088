/*
 * Drives the movie screens end to end under Robolectric, with data from the server started before
 * each test. Each test opens the lyrics home, then reaches a movie screen through a list row, a
 * drawer item or a notification. Each new activity is built from the intent the previous screen's
 * shadow recorded through getNextStartedActivity, so a click must come before the build that uses
 * its intent. Helpers give RecyclerViews a fixed size so rows exist, poll until rows or a message
 * appear, switch the network's VPN transport and fire a pull-to-refresh.
 */
package com.GalnoTec.MusicPlayer.Activity;

import static com.GalnoTec.MusicPlayer.Activity.LyricsHomeTest.openLyricsHome;
import static com.GalnoTec.MusicPlayer.Activity.LyricsHomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Service.DailyAlarmReceiver;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import app.data.common.model.Movie;

/**
 * The movie screens as the lyrics home opens them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieScreensTest {

    @Before
    public void server() {
        // Runs before every test, so every screen loads from a fresh server; the assertions depend
        // on its fixed data, such as "Distant Garden" first and two songs for row 1.
        stub.StubServer.start();
    }

    /** Opens a drawer item of the lyrics home and builds the screen it starts. */
    private static <T extends Activity> T fromDrawer(int item, Class<T> screen) throws Exception {
        // Each call opens a new home, so the started intent read below belongs to this drawer tap.
        NavigationDrawerActivity home = openLyricsHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Robolectric records the started activity instead of launching it; setup() builds the
        // activity class the caller passes through the created, started and resumed states with
        // that intent.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_movies);
        // Until it is measured and laid out, the RecyclerView has no child rows and getChildAt(0)
        // returns null; exact 1080x1920 specs leave room for several rows. Each call lays out
        // again, so rows follow any adapter change.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String firstRow(Activity screen, int textId) {
        RecyclerView list = list(screen);
        // Returns an empty string instead of failing while data is still loading, so this helper
        // can also serve as a waitFor condition.
        if (list.getAdapter() == null || list.getChildCount() == 0) return "";
        TextView text = list.getChildAt(0).findViewById(textId);
        return text == null ? "" : text.getText().toString();
    }

    private static void waitForRows(final Activity screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = list(screen);
                // A visible message also ends the wait, so a failed or empty load lets the next
                // assertion show what went wrong.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                        || screen.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aMovieOpensItsDetailsRefreshedFromTheServer() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        ListView movies = home.listView;
        // Row 1 is built off-screen through getView rather than by laying out the ListView;
        // clicking its inner layout starts the details screen.
        movies.getAdapter().getView(1, null, movies).findViewById(R.id.ll_main_single_raw).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The Movie carried in the "MovieList" extra is the expected value for every assertion
        // below.
        final Movie movie = intent.getParcelableExtra("MovieList");
        final InfoScrollingActivity info = Robolectric.buildActivity(InfoScrollingActivity.class, intent).setup().get();
        // Runs the work posted to the main thread during setup, so the header, overview and rating
        // are filled in before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(movie.getName(), ((TextView) info.findViewById(R.id.tv_header_name)).getText().toString());
        final TextView overview = info.findViewById(R.id.tv_overview);
        assertEquals(movie.getOverview(), overview.getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tv_imdb_rating)).getText().toString().contains(movie.getImdbRating()));
        // Clearing the overview keeps the wait below from passing on the old text; it can only
        // pass once the retry button has reloaded it.
        overview.setText("");
        info.findViewById(R.id.btn_retry_info).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return overview.getText().length() > 0;
            }
        });
        assertEquals(movie.getOverview(), overview.getText().toString());
        info.findViewById(R.id.iv_wiki).performClick();
        Intent wiki = shadowOf(info).getNextStartedActivity();
        assertEquals(WikiLinkActivity.class.getName(), wiki.getComponent().getClassName());
        assertEquals(movie.getName(), wiki.getStringExtra("MovieWikiLinkKey"));
        // The wiki key swaps spaces for underscores, so "Winter Sky" becomes "Winter_Sky", while
        // the other extra keeps the plain name.
        assertEquals(movie.getName().replace(' ', '_'), wiki.getStringExtra("WikiLinkKey"));
    }

    @Test
    public void theSongsTabListsTheMoviesSongsThatOpenTheirLyrics() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        home.listView.getAdapter().getView(1, null, home.listView).findViewById(R.id.ll_main_single_raw).performClick();
        InfoScrollingActivity info = Robolectric.buildActivity(InfoScrollingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((TabLayout) info.findViewById(R.id.tab_layout)).getTabAt(1).select();
        final RecyclerView songs = info.findViewById(R.id.rv_song);
        // Tab 1 is the songs tab; its adapter is set only after the songs load.
        waitFor(() -> songs.getAdapter() != null);
        assertEquals(2, songs.getAdapter().getItemCount());
        songs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        songs.layout(0, 0, 1080, 1920);
        // Child 1 is the second song row; its name is read before the click so the lyrics screen's
        // title can be compared with it.
        View row = songs.getChildAt(1);
        String name = ((TextView) row.findViewById(R.id.tv_single_raw)).getText().toString();
        row.findViewById(R.id.ll_main_single_raw).performClick();
        LyricsScrollingActivity lyrics = Robolectric.buildActivity(LyricsScrollingActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals(name, ((TextView) lyrics.findViewById(R.id.tv_songname)).getText().toString());
    }

    @Test
    public void theSongsTabOfAMovieWithoutSongsSaysSo() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        // Row 19 (Little Festival) has no songs on the stand-in server.
        home.listView.getAdapter().getView(19, null, home.listView).findViewById(R.id.ll_main_single_raw).performClick();
        InfoScrollingActivity info = Robolectric.buildActivity(InfoScrollingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((TabLayout) info.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The empty-state view is searched for from two levels above the song list, in the layout
        // that holds that list.
        final ViewGroup none = ((View) info.findViewById(R.id.rv_song).getParent().getParent()).findViewById(R.id.ll_no_record);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No songs found", ((TextView) none.getChildAt(0)).getText().toString());
    }

    @Test
    public void theReleasedTodayNotificationListsTodaysMovies() throws Exception {
        openLyricsHome();
        // Registers the manifest receivers so the broadcast below reaches DailyAlarmReceiver.
        StartTest.registerManifestReceivers();
        Application app = RuntimeEnvironment.getApplication();
        // An explicit intent to the receiver class acts as the daily alarm firing.
        app.sendBroadcast(new Intent(app, DailyAlarmReceiver.class));
        // Lets the receiver finish posting its notifications before they are read.
        ShadowLooper.idleMainLooper();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (app.getString(R.string.today_releases).equals(n.extras.getString(Notification.EXTRA_TITLE)))
                n.contentIntent.send();
        // Only the notification titled today_releases has its PendingIntent sent; that starts the
        // list screen, which StartTest.next builds.
        DirectMovieListActivity today = StartTest.next(DirectMovieListActivity.class);
        ListView movies = today.findViewById(R.id.lv_main);
        // Released on this day: this year's and the one of two years ago.
        assertEquals(2, movies.getAdapter().getCount());
        View row = movies.getAdapter().getView(0, null, movies);
        assertEquals("Distant Garden", ((TextView) row.findViewById(R.id.tv_single_raw)).getText().toString());
        row.findViewById(R.id.ll_main_single_raw).performClick();
        ShadowLooper.idleMainLooper();
        // A row click on this list also opens the details screen.
        assertEquals(InfoScrollingActivity.class.getName(), shadowOf(today).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMoviesTabShowsTheLatestAndTheCalendar() throws Exception {
        MoviesTabActivity tab = fromDrawer(R.id.nav_movies_tab, MoviesTabActivity.class);
        waitForRows(tab);
        assertEquals("Distant Garden", firstRow(tab, R.id.tv_single_raw));
        ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitForRows(tab);
        // The calendar row text starts with the movie name, and startsWith allows for whatever the
        // row adds after it.
        assertTrue(firstRow(tab, R.id.tv_name_movie_cal).startsWith("Distant Garden"));
        list(tab).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(InfoScrollingActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void movieSearchAsksTheServerByName() throws Exception {
        final MovieSearchActivity search = fromDrawer(R.id.nav_search_movie, MovieSearchActivity.class);
        EditText query = search.findViewById(R.id.et_search);
        query.setText("winter");
        // Calls the editor-action listener as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(search);
        assertEquals("Winter Sky", firstRow(search, R.id.tv_single_raw));
        // A query with no match should show the message view instead of rows.
        query.setText("no such movie");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("No movie found.", ((TextView) search.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void aYearShowsTheMoviesReleasedThatYear() throws Exception {
        final MovieByYearActivity years = fromDrawer(R.id.nav_movie_by_year, MovieByYearActivity.class);
        RecyclerView list = list(years);
        // The first row is the current year; the clicked second row is the year before, which the
        // header must end with.
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_year)).getText().toString());
        list.getChildAt(1).findViewById(R.id.ll_year).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !firstRow(years, R.id.tv_single_raw).isEmpty()
                        || years.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE;
            }
        });
        // For example, when the current year is 2025, this gives 2024, and the header must end
        // with " 2024".
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1;
        assertTrue(((TextView) years.findViewById(R.id.tv_header_name)).getText().toString().endsWith(" " + year));
        RecyclerView.Adapter movies = list(years).getAdapter();
        assertTrue(movies.getItemCount() > 0);
        // Back from a year's movies must put the year list adapter back in place.
        years.onBackPressed();
        RecyclerView.Adapter all = list(years).getAdapter();
        assertTrue(all instanceof com.GalnoTec.MusicPlayer.Adapter.YearListAdapter);
        // A year found by the search: back shows every year again.
        int count = all.getItemCount();
        ((TextView) years.findViewById(R.id.et_search)).setText(String.valueOf(year));
        // Typing the year into the search box filters the year list down to one entry.
        waitFor(() -> all.getItemCount() == 1);
        years.onYearSelected(year);
        years.onBackPressed();
        // The count taken before filtering must come back, which shows that back cleared the
        // search.
        waitFor(() -> all.getItemCount() == count);
    }

    @Test
    public void todaysReleasesListTheMoviesOfThisDay() throws Exception {
        TodayReleaseActivity today = fromDrawer(R.id.nav_today_release, TodayReleaseActivity.class);
        waitForRows(today);
        assertTrue(firstRow(today, R.id.tv_name_movie_cal).startsWith("Distant Garden"));
    }

    /** Marks the active network as a VPN, or as plain again. */
    private static void vpn(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fresh capabilities object has no transports, so vpn(false) leaves the active network
        // with no VPN transport.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (on)
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Applies the capabilities to the active network, which is the one the app checks.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** A pull on the list: the spinner shows and the layout calls its refresh listener, if one is set. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // setRefreshing only shows the spinner and does not notify the listener, so the listener
        // is called below.
        swipe.setRefreshing(true);
        // Reads the private listener field by reflection, so a refresh can be fired without a
        // touch gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // With no listener set, the pull only shows the spinner.
        if (listener.get(swipe) != null)
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Lets any load or spinner change that the listener posted run before the caller checks
        // the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSongsTabOpenedOnAVpnStopsItsPullAndLoadsOnAPullWithoutIt() throws Exception {
        NavigationDrawerActivity home = openLyricsHome();
        home.listView.getAdapter().getView(1, null, home.listView).findViewById(R.id.ll_main_single_raw).performClick();
        InfoScrollingActivity info = Robolectric.buildActivity(InfoScrollingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // VPN is switched on before the songs tab is selected, so the tab's first load already
        // sees it.
        vpn(true);
        ((TabLayout) info.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        final RecyclerView songs = info.findViewById(R.id.rv_song);
        final SwipeRefreshLayout swipe = info.findViewById(R.id.swipe_refresh_song);
        pull(swipe);
        // On a VPN the refresh listener must stop the spinner rather than leave it running.
        assertFalse("spinner stopped on a VPN", swipe.isRefreshing());
        vpn(false);
        pull(swipe);
        // Without the VPN the pull loads the songs and stops the spinner once they arrive.
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(2, songs.getAdapter().getItemCount());
    }
}
