/*
 * Exercises the lyrics and songs screens that the lyrics home's drawer opens: the actor and singer
 * searches, favourites, song search, the songs tabs, song requests and the lyrics screen's device
 * player. Screens are reached through drawer(), which follows a menu item and builds the activity
 * from the captured intent. tapSong moves from a list to the lyrics screen in the same way. Songs
 * are made with song() and stored through the per-test ActorRepository, and device audio comes
 * from WAV files that deviceSongs writes and registers with MediaStoreStandIn. Offline cases set
 * the active network info to null and restore the saved value afterwards, and list loading is
 * awaited with LyricsHomeTest.waitFor.
 */
package com.GalnoTec.MusicPlayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.internal.DebouncingOnClickListener;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.Fragment.Audio.SongArtistFragment;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.concurrent.Callable;

import app.data.local.database.ActorRepository;
import app.data.local.model.DialogueItem;
import stub.StubMail;
import stubs.mediastore.MediaStoreStandIn;

/** The lyrics and songs jobs, opened from the drawer of the lyrics home, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    private ActorRepository repository;

    @Before
    public void server() throws Exception {
        stub.StubServer.start();
        // Butter Knife's click debounce is re-armed by a post that a test's looper reset can drop.
        java.lang.reflect.Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private, so access is opened before it is written; the null target works
        // because the field is static.
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        repository = new ActorRepository(RuntimeEnvironment.getApplication());
    }

    /** Opens the lyrics home as the app does and follows one drawer item. */
    private static <T extends Activity> ActivityController<T> drawer(int item, Class<T> screen) throws Exception {
        // Opens the lyrics home the way the app does.
        NavigationDrawerActivity home = LyricsHomeTest.openLyricsHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Takes the intent the drawer item started and checks its target first, so a wrong menu
        // item fails here instead of building an unrelated screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Shorthand for tests that need only the activity, not its controller.
     */
    private static <T extends Activity> T fromDrawer(int item, Class<T> screen) throws Exception {
        return drawer(item, screen).get();
    }

    /** Taps a row's own click target and opens the lyrics screen it starts. */
    private static LyricsScrollingActivity tapSong(Activity from, ListView list, int row) {
        // getView with a null convertView inflates a fresh row, and the click goes to that row's
        // own ll_main_single_raw target rather than through the ListView.
        list.getAdapter().getView(row, null, list).findViewById(R.id.ll_main_single_raw).performClick();
        // Idles the main looper so any posted work behind the click runs before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(LyricsScrollingActivity.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a song from the id and name alone, with fixed remaining fields; the two
     * comma-separated actors are what the lyrics screen and the info dialog checks below expect.
     */
    private static DialogueItem song(int id, String name) {
        DialogueItem song = new DialogueItem();
        song.id = id;
        song.songName = name;
        song.movieName = "Movie " + id;
        song.lyrics = "Lyrics of " + name;
        song.actors = "Arjun Mehra, Kavya Rao";
        song.singers = "N/A";
        song.releaseDate = "2001-02-03";
        return song;
    }

    /** A silent 8-bit WAV file of ten seconds (100 bytes a second). */
    private static byte[] wav() {
        // 1044 bytes are a 44-byte header and 1000 data bytes; the RIFF size 1036 counts
        // everything after its first 8 bytes.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(1044).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Format fields: PCM (1), one channel, 100 samples a second, 100 bytes a second, block
        // align 1 and 8 bits. That gives 1000 data bytes, which is 10 seconds.
        b.put("RIFF".getBytes()).putInt(1036).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(100).putInt(100).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(1000);
        return b.array();
    }

    private static LyricsScrollingActivity lyrics(DialogueItem song) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricsScrollingActivity.class);
        // The cast selects putExtra's Parcelable overload for the song.
        intent.putExtra("SongList", (android.os.Parcelable) song);
        return Robolectric.buildActivity(LyricsScrollingActivity.class, intent).setup().get();
    }

    @Test
    public void anActorsSongsComeFromTheServerAndOpenTheirLyrics() throws Exception {
        final ActorSongSearchActivity screen = fromDrawer(R.id.nav_actor_song, ActorSongSearchActivity.class);
        LyricsHomeTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.actorAdapter != null && screen.actorAdapter.getCount() > 0;
            }
        });
        // The server's first actor is expected to be Ananya Iyer, so position 0 in the list picks
        // her.
        assertEquals("Ananya Iyer", screen.actorAdapter.getActorAt(0).getName());
        // Picks the actor through the list's own item click path; the first two arguments do not
        // matter to the test.
        screen.pinnedHeaderListView.performItemClick(null, 0, 0);
        LyricsHomeTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The songs are ready once the list has an adapter and the progress dialog has
                // closed.
                return screen.lv_dialogues.getAdapter() != null && !screen.progressDialog.isShowing();
            }
        });
        assertEquals("Ananya Iyer's songs", screen.tv_header.getText().toString());
        DialogueItem first = screen.songList.get(0);
        assertTrue(first.getActors().contains("Ananya Iyer"));
        LyricsScrollingActivity lyrics = tapSong(screen, screen.lv_dialogues, 0);
        assertEquals(first.getLyrics(), text(lyrics, R.id.cust_tv_lyrics));
    }

    @Test
    public void anActorsSongsPageInNearTheEndOfTheList() throws Exception {
        final ActorSongSearchActivity screen = fromDrawer(R.id.nav_actor_song, ActorSongSearchActivity.class);
        LyricsHomeTest.waitFor(() -> screen.actorAdapter != null && screen.actorAdapter.getCount() > 1);
        assertEquals("Arjun Mehra", screen.actorAdapter.getActorAt(1).getName());
        screen.pinnedHeaderListView.performItemClick(null, 1, 1);
        LyricsHomeTest.waitFor(() -> screen.lv_dialogues.getAdapter() != null && !screen.progressDialog.isShowing());
        // The first page holds 20 songs.
        assertEquals(20, screen.songList.size());
        int total = screen.lv_dialogues.getAdapter().getCount();
        // First visible 0 plus total minus 3 visible ends the view three rows before the last,
        // which should fetch the next page: 20 songs grow to 23.
        shadowOf(screen.lv_dialogues).getOnScrollListener().onScroll(screen.lv_dialogues, 0, total - 3, total);
        LyricsHomeTest.waitFor(() -> screen.songList.size() == 23);
        // Every song on both pages must name the chosen actor.
        for (DialogueItem song : screen.songList)
            assertTrue(song.getActors().contains("Arjun Mehra"));
    }

    @Test
    public void anActorsSongsPageInOnAFlingPastTheEndAndARetryShowsTheFirstSongsAgain() throws Exception {
        final ActorSongSearchActivity screen = fromDrawer(R.id.nav_actor_song, ActorSongSearchActivity.class);
        LyricsHomeTest.waitFor(() -> screen.actorAdapter != null && screen.actorAdapter.getCount() > 1);
        screen.pinnedHeaderListView.performItemClick(null, 1, 1);
        LyricsHomeTest.waitFor(() -> screen.lv_dialogues.getAdapter() != null && !screen.progressDialog.isShowing());
        // The first song's id is kept so the retry can be shown to reload page one.
        int first = screen.songList.get(0).id;
        // Every row in view: the point three rows before the end is passed, never met.
        int total = screen.lv_dialogues.getAdapter().getCount();
        // With first 0 and total visible, the view's end equals the list's end, and a page is
        // still requested.
        shadowOf(screen.lv_dialogues).getOnScrollListener().onScroll(screen.lv_dialogues, 0, total, total);
        LyricsHomeTest.waitFor(() -> screen.songList.size() == 23);
        screen.findViewById(R.id.iv_re_open).performClick();
        // The retry replaces the list, so the test waits for the size to leave 23, then expects
        // exactly the 20 songs of page one with the same first id.
        LyricsHomeTest.waitFor(() -> screen.songList.size() != 23);
        assertEquals(20, screen.songList.size());
        assertEquals(first, screen.songList.get(0).id);
    }

    @Test
    public void offlineTheActorsRetryIconsLoadTheNamesAndTheSongsAndTheNamesOkGoesBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored; setting null makes the app see no
        // connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActorSongSearchActivity screen = fromDrawer(R.id.nav_actor_song, ActorSongSearchActivity.class);
        // Offline, the name list shows its no-internet panel and the no-record text.
        assertEquals(View.VISIBLE, screen.ll_no_internet_name.getVisibility());
        assertEquals(screen.getString(R.string.song_no_record), ((TextView) screen.findViewById(R.id.tv_no_record)).getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        screen.findViewById(R.id.iv_retry).performClick();
        LyricsHomeTest.waitFor(() -> screen.actorAdapter != null && screen.actorAdapter.getCount() > 1);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A tap on an actor while offline shows the song list's own no-internet panel.
        screen.pinnedHeaderListView.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, screen.ll_no_internet.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // After reconnecting, the retry icon on the names panel loads that actor's 20 songs.
        screen.findViewById(R.id.iv_re_open_name).performClick();
        LyricsHomeTest.waitFor(() -> screen.songList.size() == 20);
        // OK goes back from the songs to the search view.
        screen.findViewById(R.id.btn_okay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.ll_search.getVisibility());
    }

    @Test
    public void aSingersSongsComeFromTheServer() throws Exception {
        final SingerSongsSearchActivity screen = fromDrawer(R.id.nav_singer_song, SingerSongsSearchActivity.class);
        LyricsHomeTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.singerAdapter != null && screen.singerAdapter.getCount() > 0;
            }
        });
        // The singer's name is read before the tap, so the check below does not depend on a fixed
        // server order.
        String singer = screen.singerAdapter.getArtist(0).getName();
        screen.pinnedHeaderListView.performItemClick(null, 0, 0);
        LyricsHomeTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.searchResults != null && !screen.progressDialog.isShowing();
            }
        });
        DialogueItem first = screen.searchResults.get(0);
        assertTrue(first.getSingers().contains(singer));
        // The opened lyrics screen must show the same song name as the first search result.
        assertEquals(first.getSongName(), text(tapSong(screen, screen.lv_dialogues, 0), R.id.tv_songname));
    }

    private static SingerSongsSearchActivity songsOfNishaVerma() throws Exception {
        SingerSongsSearchActivity screen = fromDrawer(R.id.nav_singer_song, SingerSongsSearchActivity.class);
        LyricsHomeTest.waitFor(() -> screen.singerAdapter != null && screen.singerAdapter.getCount() > 0);
        for (int i = 0; i < screen.singerAdapter.getCount(); i++) {
            // The names are trimmed before comparing, so a padded entry for Nisha Verma still
            // matches; every matching row is tapped.
            if (screen.singerAdapter.getArtist(i).getName().trim().equals("Nisha Verma")) {
                screen.pinnedHeaderListView.performItemClick(null, i, i);
            }
        }
        LyricsHomeTest.waitFor(() -> screen.searchResults != null && !screen.progressDialog.isShowing());
        return screen;
    }

    @Test
    public void aSingersCachedSongsPageOnWithoutDuplicates() throws Exception {
        // Online, Nisha Verma has fewer than 20 songs, so one page holds all of them and this
        // first load also leaves them on the device.
        int songs = songsOfNishaVerma().searchResults.size();
        assertTrue(songs > 0 && songs < 20);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, the same singer's songs still load, now from what the first load left.
        SingerSongsSearchActivity screen = songsOfNishaVerma();
        assertTrue(screen.searchResults.size() > 0);
        // Back online, the end of the list asks for the songs after the cached ones.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        int total = screen.lv_dialogues.getAdapter().getCount();
        // A scroll to three rows before the end asks for the songs after those already shown.
        shadowOf(screen.lv_dialogues).getOnScrollListener().onScroll(screen.lv_dialogues, 0, total - 3, total);
        // Waits until the load is over or the footer row is hidden.
        LyricsHomeTest.waitFor(() -> !screen.isLoading || screen.footerView.getVisibility() == View.GONE);
        HashSet<Integer> ids = new HashSet<>();
        // The adapter holds one row beyond the songs, so the count minus one is the number of
        // songs shown.
        for (int i = 0; i < screen.lv_dialogues.getAdapter().getCount() - 1; i++) {
            ids.add(screen.searchResults.get(i).id);
        }
        // The list has the same number of songs as the online load, and the set of ids proves none
        // was appended twice.
        assertEquals(songs, screen.lv_dialogues.getAdapter().getCount() - 1);
        assertEquals(songs, ids.size());
    }

    @Test
    public void offlineTheSingersRetryButtonLoadsTheNamesAndTheMagnifierReturnsToThem() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SingerSongsSearchActivity screen = fromDrawer(R.id.nav_singer_song, SingerSongsSearchActivity.class);
        assertEquals(View.VISIBLE, screen.ll_no_internet_name.getVisibility());
        assertEquals(screen.getString(R.string.song_no_record), ((TextView) screen.findViewById(R.id.tv_no_record)).getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // After reconnecting, this button reloads the names.
        screen.findViewById(R.id.btn_retry_nointernet_name).performClick();
        LyricsHomeTest.waitFor(() -> screen.singerAdapter != null && screen.singerAdapter.getCount() > 0);
        screen.pinnedHeaderListView.performItemClick(null, 0, 0);
        LyricsHomeTest.waitFor(() -> screen.searchResults != null && !screen.progressDialog.isShowing());
        // The magnifier goes back from the results to the search view once the looper has run.
        screen.findViewById(R.id.iv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.ll_search.getVisibility());
    }

    @Test
    public void aFavouriteIsListedOpensItsLyricsAndLeavesTheListWhenRemoved() throws Exception {
        DialogueItem song = song(901, "Test Song");
        // Stores the song so the favourite click has a row to mark.
        repository.insertSong(song, " ", " ", false);
        LyricsScrollingActivity lyrics = lyrics(song);
        assertEquals("Lyrics of Test Song", text(lyrics, R.id.cust_tv_lyrics));
        // The comma-separated actors are shown one per line.
        assertEquals("Arjun Mehra\nKavya Rao", text(lyrics, R.id.tvActorActress));
        lyrics.findViewById(R.id.btn_floating_favourite).performClick();
        // The button's tag records the state: "fav" once marked, "no_fav" once removed.
        assertEquals("fav", lyrics.findViewById(R.id.btn_floating_favourite).getTag());

        ActivityController<FavouriteListActivity> controller = drawer(R.id.nav_fav, FavouriteListActivity.class);
        FavouriteListActivity favourites = controller.get();
        // The only favourite is the song just marked.
        assertEquals(1, favourites.listView.getAdapter().getCount());
        // Row 0 shows an interstitial first; the stand-in fails it, which opens the lyrics.
        LyricsScrollingActivity again = tapSong(favourites, favourites.listView, 0);
        assertEquals("Test Song", text(again, R.id.tv_songname));
        assertEquals("fav", again.findViewById(R.id.btn_floating_favourite).getTag());
        again.findViewById(R.id.btn_floating_favourite).performClick();
        assertEquals("no_fav", again.findViewById(R.id.btn_floating_favourite).getTag());
        // Pausing and resuming reloads the list; with no favourites left the adapter is null and
        // the no-data panel shows.
        controller.pause().resume();
        assertEquals(null, favourites.listView.getAdapter());
        assertEquals(View.VISIBLE, favourites.ll_nodata.getVisibility());
    }

    /** Device songs "Artist - Title.wav" in the stand-in media store's folder dir. */
    private static void deviceSongs(File dir, String... names) throws Exception {
        // mkdirs creates missing parents and does nothing when the folder already exists, so tests
        // can reuse a directory.
        dir.mkdirs();
        for (String name : names)
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".wav"))) {
                out.write(wav());
            }
        // The folder path is set as a system property just before the media store is installed.
        System.setProperty("mediastore.dir", dir.getPath());
        MediaStoreStandIn.install();
    }

    /** The lyrics screen of the song with its song panel opened (the permission given). */
    private static LyricsScrollingActivity songPanel(DialogueItem song) throws Exception {
        // The permission is granted before the screen is built, so opening the panel does not
        // first ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final LyricsScrollingActivity screen = lyrics(song);
        screen.ll_list.performClick();
        LyricsHomeTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The panel is ready either when the pager has an adapter or when the empty view
                // shows.
                return screen.view_pager.getAdapter() != null || screen.ll_empty_view.getVisibility() == View.VISIBLE;
            }
        });
        return screen;
    }

    @Test
    public void theFavouritesSearchBoxKeepsTheMatchingSongsThatOpenTheirLyrics() throws Exception {
        for (DialogueItem song : new DialogueItem[]{song(907, "Morning Rain"), song(908, "Evening Star")}) {
            repository.insertSong(song, " ", " ", false);
            // Both songs are stored and marked favourite directly, without opening their lyrics.
            repository.addFavourite(song.id);
        }
        final FavouriteListActivity favourites = fromDrawer(R.id.nav_fav, FavouriteListActivity.class);
        favourites.iv_search.performClick();
        // The query has surrounding spaces and different case, yet only "Evening Star" must
        // remain.
        favourites.et_search.setText(" EVENING ");
        LyricsHomeTest.waitFor(() -> favourites.listView.getAdapter().getCount() == 1);
        assertEquals("Evening Star", text(tapSong(favourites, favourites.listView, 0), R.id.tv_songname));
        // Back from the lyrics, the box's filter still applies.
        favourites.onResume();
        LyricsHomeTest.waitFor(() -> favourites.listView.getAdapter().getCount() == 1);
    }

    @Test
    public void aDeviceTrackPlaysUnderTheLyricsAndIsRemembered() throws Exception {
        deviceSongs(Files.createTempDirectory("music").toFile(), "Alpha - First Song");
        DialogueItem song = song(902, "Other Song");
        final LyricsScrollingActivity screen = songPanel(song);
        // One device song exists, so the panel shows tabs instead of the empty view.
        assertEquals(View.GONE, screen.ll_empty_view.getVisibility());
        assertEquals(4, screen.tab_layout.getTabCount());
        ViewGroup allSongs = (ViewGroup) screen.getSupportFragmentManager().getFragments().get(0).getView();
        // Child 1 of the first page is its song list; these lookups by child index break if that
        // layout's order changes.
        ListView list = (ListView) allSongs.getChildAt(1);
        list.performItemClick(null, 0, 0);
        // The file "Alpha - First Song" is shown by its title after " - ".
        assertEquals("First Song", text(screen, R.id.tv_songname));
        assertTrue(screen.mediaPlayer.isPlaying());
        // The track is remembered against song 902, which is the id the reopened lyrics screen
        // looks up.
        assertTrue(repository.getLastPlayedPath(902).endsWith("First Song.wav"));
        // Two backs leave the screen; a fresh screen for the same song must show the remembered
        // track again.
        screen.onBackPressed();
        screen.onBackPressed();
        assertEquals("First Song", text(lyrics(song), R.id.tv_songname));
    }

    @Test
    public void backWhileTheRememberedTrackPlaysReleasesThePlayerWhenTheScreenGoes() throws Exception {
        File dir = Files.createTempDirectory("music").toFile();
        deviceSongs(dir, "Alpha - First Song");
        // Song 909 already has a remembered track and auto play is on, so the screen starts
        // playing during setup.
        repository.insertLastPlayed(909, "First Song", new File(dir, "Alpha - First Song.wav").getPath(), "");
        PreferenceUtils.setAutoPlay(RuntimeEnvironment.getApplication(), true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricsScrollingActivity.class);
        intent.putExtra("SongList", (android.os.Parcelable) song(909, "Other Song"));
        ActivityController<LyricsScrollingActivity> controller = Robolectric.buildActivity(LyricsScrollingActivity.class, intent).setup();
        LyricsScrollingActivity screen = controller.get();
        assertTrue(screen.mediaPlayer.isPlaying());
        screen.onBackPressed();
        // After back and the full lifecycle to destroy, the shadow player is in END, the state
        // reached once a player is released.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.mediaPlayer).getState());
    }

    @Test
    public void aTrackFromTheArtistTabPausesAndSeeks() throws Exception {
        deviceSongs(Files.createTempDirectory("music").toFile(), "Alpha - First Song", "Bravo - Second Song");
        LyricsScrollingActivity screen = songPanel(song(905, "Other Song"));
        screen.tab_layout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup artists = null;
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments())
            if (page instanceof SongArtistFragment) artists = (ViewGroup) page.getView();
        ((GridView) artists.getChildAt(0)).performItemClick(null, 1, 1);
        ListView songs = (ListView) artists.getChildAt(1);
        assertEquals("Second Song - Bravo", songs.getAdapter().getItem(1));
        songs.performItemClick(null, 1, 1);
        assertEquals("Second Song", text(screen, R.id.tv_songname));
        // After 2.5 seconds of played time the label shows whole seconds: "0:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("0:02", text(screen, R.id.tv_current_duration));
        screen.iv_play.performClick();
        assertFalse(screen.mediaPlayer.isPlaying());
        screen.seekBar.setProgress(50);
        // setProgress does not fire onStopTrackingTouch, so the listener is called directly.
        // Progress 50 on the ten-second track is expected to seek to 5000 ms.
        shadowOf(screen.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(screen.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, screen.mediaPlayer.getCurrentPosition());
        // A tap on row 0 brings the artist grid back into view.
        songs.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, artists.getChildAt(0).getVisibility());
    }

    @Test
    public void theFileBrowserPlaysAFileRemembersItAndGoesUp() throws Exception {
        // The file is placed in a Tunes folder under external storage so the browser can reach it
        // by folder.
        deviceSongs(new File(Environment.getExternalStorageDirectory(), "Tunes"), "Alpha - First Song");
        LyricsScrollingActivity screen = songPanel(song(906, "Other Song"));
        screen.iv_file_manager.performClick();
        // The file browser replaces the tab layout.
        assertEquals(View.GONE, screen.llTabLayout.getVisibility());
        row(screen.file_ListView, "Tunes");
        row(screen.file_ListView, "Alpha - First Song.wav");
        assertTrue(screen.mediaPlayer.isPlaying());
        // The remembered path keeps the folder, so it ends in "Tunes/Alpha - First Song.wav".
        assertTrue(repository.getLastPlayedPath(906).endsWith("Tunes/Alpha - First Song.wav"));
        // Going up a folder must list Tunes again; row() throws if it is missing.
        screen.iv_back_dir.performClick();
        row(screen.file_ListView, "Tunes");
    }

    /** Taps the row of the file list that shows that name. */
    private static void row(ListView files, String name) {
        // Each row is inflated through getView to read its name; the first row whose fname matches
        // exactly is clicked.
        for (int i = 0; i < files.getAdapter().getCount(); i++)
            if (name.equals(((TextView) files.getAdapter().getView(i, null, files).findViewById(R.id.fname)).getText().toString())) {
                files.performItemClick(null, i, i);
                return;
            }
        // Reached only when no row shows the name.
        throw new AssertionError(name + " listed");
    }

    @Test
    public void theFirstRunTipsStepToTheEndTheInfoDialogOpensTheProfilesAndTheLyricsAreShared() throws Exception {
        DialogueItem song = song(903, "Info Song");
        song.singers = "Karan Malhotra";
        LyricsScrollingActivity screen = lyrics(song);
        // The tip tour has four steps: three Next buttons, then OK.
        for (int button : new int[]{R.id.tv_next, R.id.tv_next, R.id.tv_next, R.id.tv_ok}) {
            // Each tip is posted, so the looper runs before the latest popup is read.
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(tip.isShowing());
            tip.getContentView().findViewById(button).performClick();
        }
        // Finishing the tour marks the tutorial as shown.
        assertTrue(PreferenceUtils.isTutorialShown(screen));
        // The info and WhatsApp buttons show their own icons.
        assertEquals(android.R.drawable.ic_menu_info_details, shadowOf(screen.btn_floating_info.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.vac_ic_whatsapp_small_gray, shadowOf(((ImageView) screen.findViewById(R.id.btn_floating_whatsapp)).getDrawable()).getCreatedFromResId());
        screen.btn_floating_info.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        ((ListView) info.findViewById(R.id.lv_actors)).performItemClick(null, 1, 1);
        assertEquals("Kavya Rao", shadowOf(screen).getNextStartedActivity().getStringExtra("Actor_name"));
        ((ListView) info.findViewById(R.id.lv_artist)).performItemClick(null, 0, 0);
        Intent singer = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingerProfileActivity.class.getName(), singer.getComponent().getClassName());
        assertEquals("Karan Malhotra", singer.getStringExtra("Singer_name"));
        shadowOf(screen).clickMenuItem(R.id.menu_share);
        // The share action starts a chooser, and the real share intent is inside it as
        // EXTRA_INTENT, carrying the lyrics text.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Lyrics of Info Song", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aStorageDenialOffersTheAppSettingsAndTheSongsLoadOnReturn() throws Exception {
        deviceSongs(Files.createTempDirectory("music").toFile(), "Alpha - First Song");
        final LyricsScrollingActivity screen = lyrics(song(904, "Other Song"));
        screen.ll_list.performClick();
        // The permission has not been granted, so opening the panel shows the empty view and
        // requests storage access.
        LyricsHomeTest.waitFor(() -> screen.ll_empty_view.getVisibility() == View.VISIBLE);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        // Answering with a denial makes the screen offer the app's settings in a dialog.
        screen.onRequestPermissionsResult(screen.storagePermissionRequestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("play the songs"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // RESULT_CANCELED is returned, so the songs must load because the permission is now
        // granted, not because of the result code.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        LyricsHomeTest.waitFor(() -> screen.view_pager.getAdapter() != null);
    }

    @Test
    public void songSearchFindsLyricsOnTheServer() throws Exception {
        final SongSearchActivity screen = fromDrawer(R.id.nav_song_search, SongSearchActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        final ViewGroup tab = (ViewGroup) screen.getSupportFragmentManager().getFragments().get(0).getView();
        // Child 0 of the search tab is the query box and child 2 the result list.
        EditText box = (EditText) tab.getChildAt(0);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("Raat");
        // onEditorAction with action 0 submits the query as the keyboard would.
        box.onEditorAction(0);
        LyricsHomeTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) tab.getChildAt(2)).getAdapter() != null;
            }
        });
        ListView found = (ListView) tab.getChildAt(2);
        assertTrue(found.getAdapter().getCount() > 0);
        LyricsScrollingActivity lyrics = tapSong(screen, found, 0);
        assertTrue(text(lyrics, R.id.tv_songname).contains("Raat"));
        // A found song marked favourite shows marked when opened again.
        lyrics.btn_favourite.performClick();
        // The result is opened a second time, and the favourite marked on the first opening must
        // show there.
        assertEquals("fav", tapSong(screen, found, 0).btn_favourite.getTag());
    }

    @Test
    public void theSongsTabsSearchOnTheShownTabAndADeviceSongOpensInAPlayer() throws Exception {
        deviceSongs(Files.createTempDirectory("music").toFile(), "Alpha - First Song", "Bravo - Second Song");
        SongsTabActivity tabs = fromDrawer(R.id.nav_songs_tab, SongsTabActivity.class);
        // The search menu shows the box on the tab currently shown, here the music tab.
        shadowOf(tabs).clickMenuItem(R.id.action_search);
        ViewGroup music = (ViewGroup) tabs.musicSearchFragment.getView();
        EditText box = (EditText) music.getChildAt(0);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("bravo");
        // Without the storage permission the tab asks; once granted it lists the device's songs.
        ShadowActivity.IntentForResult ask = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        tabs.onRequestPermissionsResult(ask.requestCode, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        ListView found = (ListView) music.getChildAt(2);
        // The query "bravo" matches only "Bravo - Second Song", regardless of case.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        Intent play = shadowOf(tabs).getNextStartedActivity();
        assertEquals("audio/*", play.getType());
        assertTrue(play.getData().getPath().endsWith("Bravo - Second Song.wav"));
        tabs.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View lyricsBox = ((ViewGroup) tabs.lyricsSearchFragment.getView()).getChildAt(0);
        // The lyrics tab's box stays hidden until the search menu is used while that tab is shown.
        assertEquals(View.GONE, lyricsBox.getVisibility());
        shadowOf(tabs).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, lyricsBox.getVisibility());
    }

    @Test
    public void aSongRequestNeedsEveryFieldSaysWhenItCannotBeMailedAndIsMailed() throws Exception {
        RequestLyricsActivity screen = fromDrawer(R.id.nav_request_song, RequestLyricsActivity.class);
        screen.findViewById(R.id.btn_request_send).performClick();
        // With all three fields empty the request is refused with a toast.
        assertEquals(screen.getString(R.string.song_request_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_request_song)).setText("Lost Song");
        ((EditText) screen.findViewById(R.id.et_request_movie)).setText("Lost Movie");
        ((EditText) screen.findViewById(R.id.et_request_name)).setText("Asha");
        String sender = Constant.senderMail;
        // The toast count is taken before sending, so the wait below can detect the new failure
        // toast.
        int toasts = ShadowToast.shownToastCount();
        // The mail server is down: nothing listens on 127.0.0.2.
        Constant.senderMail = "app@127.0.0.2";
        try {
            screen.findViewById(R.id.btn_request_send).performClick();
            LyricsHomeTest.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            // The sender address is restored even when the wait fails, so later tests mail through
            // the working server.
            Constant.senderMail = sender;
        }
        assertEquals(screen.getString(R.string.song_request_failed), ShadowToast.getTextOfLatestToast());
        // After the failed send the screen stays open, so the user can try again.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btn_request_send).performClick();
        LyricsHomeTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (StubMail.Message mail : StubMail.messages())
                    if ("Song Request - Lost Song".equals(mail.subject()) && mail.data.contains("Lost Movie")) return screen.isFinishing();
                return false;
            }
        });
        assertEquals(screen.getString(R.string.song_request_sent), ShadowToast.getTextOfLatestToast());
    }
}
