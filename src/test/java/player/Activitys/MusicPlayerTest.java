/*
 * Robolectric tests that drive MainActivity over a temporary folder of three generated WAV files,
 * which MediaStoreStandIn exposes as the device's songs. Player state and many views live in
 * statics of the PlayerManager singleton, MainViews and the fragments. setUp therefore rewrites
 * the folder, resets those statics and builds a fresh activity before each test, and that reset
 * keeps tests from seeing each other's state. Helpers lay lists out so their rows exist, tap rows,
 * open row menus, type into dialogs and run started services by hand. The main looper is idled
 * after each step so posted work lands before the assertions.
 */
package player.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.Activity.MoreAppActivity;
import com.GalnoTec.MusicPlayer.Activity.NavigationDrawerActivity;
import com.GalnoTec.MusicPlayer.Activity.SettingActivity;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.DailyTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.data.local.database.ActorRepository;
import app.dialogs.MainViews;
import app.fragments.PlaylistFragment;
import app.fragments.SongsFragment;
import app.player.PlayerManager;
import app.rating.RateHelper;
import player.CustomViews.SeekArc;
import player.SlidingUpPannel.SlidingUpPanelLayout;
import player.Services.Sleep_Timer_Service;
import player.Services.SongService;
import stubs.mediastore.MediaStoreStandIn;

/** The music player's jobs on three songs in the stand-in media store's folder. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /**
     * The activity built in setUp; its shadow records the activities and services it starts.
     */
    private MainActivity activity;

    /** A silent WAV file of the given length (100 bytes a second). */
    private static void wav(File file, int seconds) throws Exception {
        // Mono 8-bit PCM at 100 samples a second, one byte a sample, so 200 seconds is 20,000 data
        // bytes.
        int size = 100 * seconds;
        // A 44-byte header followed by the data; WAV header fields are little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 plus the data size, which is the file length minus 8. The 16-byte
        // fmt chunk gives format 1 (PCM), 1 channel, 100 Hz, 100 bytes a second, block align 1 and
        // 8 bits.
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(100).putInt(100).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(size);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }

    @Before
    public void setUp() throws Exception {
        File dir = Files.createTempDirectory("music").toFile();
        // Written out of title order; the songs tab lists First (100 s), Second (200 s) and Third
        // (150 s) as rows 0, 1 and 2.
        wav(new File(dir, "Bravo - Second Song.wav"), 200);
        wav(new File(dir, "Alpha - First Song.wav"), 100);
        wav(new File(dir, "Alpha - Third Song.wav"), 150);
        System.setProperty("mediastore.dir", dir.getPath());
        MediaStoreStandIn.install();
        // The singleton outlives each test, so its player is reset and its list and flags are
        // cleared before the new activity reads them.
        PlayerManager.getInstance().getMediaPlayer().reset();
        PlayerManager.getInstance().setSongs(new ArrayList<>());
        PlayerManager.getInstance().setPlaying(false);
        PlayerManager.getInstance().setSongTitle(null);
        PlayerManager.getInstance().setShuffle(false);
        PlayerManager.getInstance().setRepeat(false);
        // Static index and duration would otherwise carry over from the last test.
        MainViews.currentIndex = 0;
        MainViews.totalDuration = 0;
        // Idling after setup lets the song list load posted during start-up finish.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs tasks already due without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView makes view holders only during layout. An exact 1000 × 2000 measure and
     * layout lets findViewHolderForAdapterPosition find rows.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static void tapRow(RecyclerView list, int position) {
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private ViewGroup tab(int index) {
        // Switching the pager and idling attaches the tab's fragment. The fragment list is then
        // read by the tab index, so both must use the same order.
        MainViews.viewPager.setCurrentItem(index);
        idle();
        return (ViewGroup) activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Runs the services the activity started, and reports them running as Android would. */
    private void runServices() {
        Intent intent;
        // Robolectric records startService calls without running them. This loop drains the queue,
        // runs each SongService intent through create and startCommand, and drops the others.
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(SongService.class.getName()))
                Robolectric.buildService(SongService.class, intent).create().startCommand(0, 1);
        }
        // Afterwards the activity manager lists SongService as running, for code that asks whether
        // the service is up.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, SongService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private static String playingPath() {
        // The path of the song at MainViews.currentIndex in the player's current list.
        return PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getPath();
    }

    @Test
    public void songsTabListsTheFolderAndPlaysATappedSong() {
        // All three files are listed, and before any tap the first one is shown.
        assertEquals(3, SongsFragment.songRecyclerView.getAdapter().getItemCount());
        assertEquals("First Song", MainViews.song.getText().toString());
        // Row 1 is "Bravo - Second Song.wav"; the title and artist shown come from the two sides
        // of the file name.
        tapRow(SongsFragment.songRecyclerView, 1);
        assertEquals("Second Song", MainViews.song.getText().toString());
        assertEquals("Bravo", MainViews.artist.getText().toString());
        assertTrue(playingPath().endsWith("Bravo - Second Song.wav"));
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, MainViews.pause.getVisibility());
    }

    @Test
    public void deletingASongAboveThePlayingOneKeepsItPlaying() {
        tapRow(SongsFragment.songRecyclerView, 1);
        // Item 3 of row 0's menu deletes First Song, which sits above the playing one. The path
        // must stay on Second Song even though its row moved up.
        menu(laidOut(SongsFragment.songRecyclerView).findViewHolderForAdapterPosition(0).itemView, 3);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(playingPath().endsWith("Bravo - Second Song.wav"));
    }

    @Test
    public void nextPreviousSeekAndTheEndOfASong() {
        tapRow(SongsFragment.songRecyclerView, 0);
        // SongService runs here so that next and previous also work through the running service.
        runServices();
        MainViews.next.performClick();
        assertEquals("Second Song", MainViews.song.getText().toString());
        MainViews.pause.performClick();
        assertFalse(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        MainViews.previous.performClick();
        assertEquals("First Song", MainViews.song.getText().toString());
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, MainViews.pause.getVisibility());
        MainViews.forward.performClick();
        idle();
        // Forward jumps 10 seconds from the start, allowing 1 second either way.
        assertEquals(10000, PlayerManager.getInstance().getMediaPlayer().getCurrentPosition(), 1000);
        // First Song is 100 s long; from 10 s, another 100 s passes its end, so completion moves
        // on to Second Song.
        ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
        assertEquals("Second Song", MainViews.song.getText().toString());
        // Each control of the full player shows its own icon.
        ArrayList<Bitmap> icons = new ArrayList<>();
        // Nine controls; each icon is compared pixel by pixel with every earlier one, so no two
        // may look alike.
        for (ImageView control : new ImageView[]{MainViews.previous, MainViews.backward, MainViews.play, MainViews.pause,
                MainViews.forward, MainViews.next, activity.equalizerButton, MainViews.unshuffle, activity.findViewById(R.id.iv_setting)}) {
            // The cast fails if a control's drawable is not a BitmapDrawable.
            Bitmap icon = ((BitmapDrawable) control.getDrawable()).getBitmap();
            for (Bitmap other : icons) assertFalse(icon.sameAs(other));
            icons.add(icon);
        }
    }

    @Test
    public void aSeekWhilePausedShowsThePositionSoughtAndForwardStepsFromIt() {
        tapRow(SongsFragment.songRecyclerView, 0);
        MainViews.pause.performClick();
        SeekArc arc = MainViews.circularProgress;
        // The arc gets a 200 × 200 frame so touch coordinates map onto it.
        arc.layout(0, 0, 200, 200);
        // A tap at the right middle edge lands a quarter of the way round the arc: 25 seconds of
        // the 100-second First Song.
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0));
        // While paused, the elapsed text shows the sought position at once.
        assertEquals("0 : 25 Sec", MainViews.elapsedTime.getText().toString());
        MainViews.forward.performClick();
        idle();
        // Forward steps 10 seconds from the sought 25, so 35 seconds.
        assertEquals(35000, PlayerManager.getInstance().getMediaPlayer().getCurrentPosition(), 1000);
    }

    @Test
    public void theNotificationShowsTheSongAndItsButtonsWorkThePlayer() throws Exception {
        tapRow(SongsFragment.songRecyclerView, 0);
        runServices();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1. Per these checks, action 1 toggles play and pause and action 2 skips
        // to the next song.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("First Song", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pause", shown.actions[1].title);
        // send fires the pending intent; runServices then runs the SongService command it started.
        shown.actions[1].actionIntent.send();
        runServices();
        assertFalse(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        assertEquals("Play", shadowOf(notifications).getNotification(1).actions[1].title);
        shown.actions[2].actionIntent.send();
        runServices();
        assertEquals("Second Song", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theNotificationsButtonsWorkAfterThePlayerClosed() throws Exception {
        // A second activity takes over the static views; it is then destroyed so that only the
        // service and the notification remain.
        ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class).setup();
        tapRow(SongsFragment.songRecyclerView, 0);
        runServices();
        player.pause().stop().destroy();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).getNotification(1).actions[2].actionIntent.send();
        runServices();
        assertEquals("Second Song", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theHomeBuiltAgainShowsTheSongStillPlaying() {
        tapRow(SongsFragment.songRecyclerView, 1);
        // Building the home again rebinds the static views, which must show the song still playing
        // in the expanded panel.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals("Second Song", MainViews.song.getText().toString());
        assertEquals(View.VISIBLE, MainViews.pause.getVisibility());
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, MainActivity.slidingPanel.getPanelState());
    }

    @Test
    public void aTapOnTheMiniPlayerOpensTheFullPlayer() {
        SlidingUpPanelLayout panel = MainActivity.slidingPanel;
        // A down and an up 30 px above the panel's bottom edge, where the mini player sits, make a
        // tap.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, panel.getHeight() - 30, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, panel.getHeight() - 30, 0));
        idle();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
    }

    @Test
    public void shuffleAndRepeatExcludeEachOther() {
        // Shuffle on, then repeat on turns shuffle off and shows its off icon again; shuffle on
        // again turns repeat off.
        MainViews.unshuffle.performClick();
        assertTrue(PlayerManager.getInstance().isShuffle());
        MainViews.unrepeat.performClick();
        assertTrue(PlayerManager.getInstance().isRepeat());
        assertFalse(PlayerManager.getInstance().isShuffle());
        assertEquals(View.VISIBLE, MainViews.unshuffle.getVisibility());
        MainViews.unshuffle.performClick();
        assertFalse(PlayerManager.getInstance().isRepeat());
        assertEquals(View.VISIBLE, MainViews.unrepeat.getVisibility());
    }

    @Test
    public void artistAndAlbumOpenTheirSongs() {
        // Tab 1 lists the artists Alpha and Bravo. Row 0 opens Alpha's two songs over the hidden
        // pager.
        ListView artists = tab(1).findViewById(R.id.lv_artist_list);
        assertEquals(2, artists.getAdapter().getCount());
        artists.performItemClick(null, 0, 0);
        idle();
        assertEquals("Alpha", MainViews.albumArtist.getText().toString());
        assertEquals(2, MainViews.songList.getAdapter().getItemCount());
        assertEquals(View.GONE, MainViews.viewPager.getVisibility());
        // Row 1 of Alpha's songs is Third Song.
        tapRow(MainViews.songList, 1);
        assertTrue(playingPath().endsWith("Alpha - Third Song.wav"));
        // Back closes the song list and shows the pager again.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, MainViews.viewPager.getVisibility());
        // The first row on the album tab opens a list of all three songs.
        tapRow((RecyclerView) tab(2).findViewById(R.id.rv_albumView), 0);
        assertEquals(3, MainViews.songList.getAdapter().getItemCount());
    }

    private static AlertDialog dialog() {
        // Read again on each call, so it always returns the dialog shown most recently.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Robolectric does not show popups, so the listener is called directly with the item whose id
     * is given.
     */
    private static void menu(View row, int item) {
        row.findViewById(R.id.iv_row_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * The dialog's custom view must be the EditText; the new text is confirmed with the positive
     * button.
     */
    private static void type(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void playlistMadeRenamedPlayedAndDeleted() {
        // Item 1 on Third Song's row opens the add dialog; choosing its first entry asks for a
        // name, and "Mix" is typed.
        menu(laidOut(SongsFragment.songRecyclerView).findViewHolderForAdapterPosition(2).itemView, 1);
        shadowOf(dialog()).clickOnItem(0);
        type("Mix");
        tab(3);
        ListView playlists = PlaylistFragment.playlistView;
        assertEquals(1, playlists.getAdapter().getCount());
        // A ListView creates its children only after measure and layout, and getChildAt needs
        // them.
        playlists.measure(0, 0);
        playlists.layout(0, 0, 1000, 2000);
        // On a playlist row, item 1 renames it and item 2 deletes it.
        menu(playlists.getChildAt(0), 1);
        type("Road");
        assertEquals("Road", PlaylistFragment.playlists.get(0).getPlaylistName());
        PlaylistFragment.playlistView.performItemClick(null, 0, 0);
        idle();
        assertEquals("Road", MainViews.albumArtist.getText().toString());
        tapRow(MainViews.songList, 0);
        assertTrue(playingPath().endsWith("Alpha - Third Song.wav"));
        assertEquals(View.VISIBLE, MainViews.pause.getVisibility());
        // The row playing in the opened list is drawn in orange, 0xFFFF9800.
        assertEquals(0xFFFF9800, ((TextView) laidOut(MainViews.songList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_row_title)).getCurrentTextColor());
        activity.onBackPressed();
        deleteTheOnlyPlaylist();
    }

    /** Deletes the one playlist on the PlayLists tab from its row menu; none is left. */
    private static void deleteTheOnlyPlaylist() {
        PlaylistFragment.playlistView.measure(0, 0);
        PlaylistFragment.playlistView.layout(0, 0, 1000, 2000);
        // The only row sits at index 0; the positive button confirms the delete.
        menu(PlaylistFragment.playlistView.getChildAt(0), 2);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, PlaylistFragment.playlistView.getAdapter().getCount());
    }

    @Test
    public void theCurrentListCardListsTheSongsPlayingAndPlaysATappedOne() {
        tapRow(SongsFragment.songRecyclerView, 0);
        // The current-list card hides the pager and lists the player's three songs.
        tab(3).findViewById(R.id.cv_current_list).performClick();
        assertEquals(View.GONE, MainViews.viewPager.getVisibility());
        assertEquals(3, MainViews.songListMain.getAdapter().getItemCount());
        tapRow(MainViews.songListMain, 2);
        assertEquals("Third Song", MainViews.song.getText().toString());
    }

    @Test
    public void aSongRenamedInTheCurrentListShowsItsNewName() {
        tapRow(SongsFragment.songRecyclerView, 0);
        tab(3).findViewById(R.id.cv_current_list).performClick();
        menu(laidOut(MainViews.songListMain).findViewHolderForAdapterPosition(1).itemView, 2);
        laidOut(MainViews.songListMain); // the menu's row highlight is drawn before the rename, as on a device
        type("Road");
        // Rows are laid out again to read the row as drawn after the rename.
        assertEquals("Road", ((TextView) laidOut(MainViews.songListMain).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_row_title)).getText().toString());
    }

    // Search, queue, sleep timer, equalizer, drawer, rate, more apps and exit.

    /** Idles the main looper until done holds (a list filter works on its own thread). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 300 tries of 10 ms, about 3 seconds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sets the query without submitting it, so only the text-change path filters.
     */
    private static void search(String text) {
        ((SearchView) MainActivity.searchMenuItem.getActionView()).setQuery(text, false);
    }

    private Intent drawer(int item) {
        // Fires the item as a tap would; the intent returned is null if the item started no
        // activity.
        activity.navigationView.getMenu().performIdentifierAction(item, 0);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchFiltersTheVisibleTab() throws Exception {
        // "second" leaves one song. Searching "alpha" on the artist tab leaves one artist while
        // the songs tab keeps its single result.
        search("second");
        until(() -> SongsFragment.songRecyclerView.getAdapter().getItemCount() == 1);
        ListView artists = tab(1).findViewById(R.id.lv_artist_list);
        search("alpha");
        until(() -> artists.getAdapter().getCount() == 1);
        assertEquals(1, SongsFragment.songRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void theSongsTabSearchFiltersAfterARenameOnAnArtistPage() throws Exception {
        ((ListView) tab(1).findViewById(R.id.lv_artist_list)).performItemClick(null, 0, 0);
        idle();
        // Item 2 on Alpha's first song renames it to "Paper", and the songs tab search then finds
        // the new name.
        menu(laidOut(MainViews.songList).findViewHolderForAdapterPosition(0).itemView, 2);
        type("Paper");
        activity.onBackPressed();
        tab(0);
        search("paper");
        until(() -> SongsFragment.songRecyclerView.getAdapter().getItemCount() == 1);
    }

    @Test
    public void queueViewPlaysATappedSong() {
        tapRow(SongsFragment.songRecyclerView, 0);
        // The queue view hides the search item and the pager.
        MainViews.queueButton.performClick();
        idle();
        assertFalse(MainActivity.searchMenuItem.isVisible());
        assertEquals(View.GONE, MainViews.viewPager.getVisibility());
        tapRow(MainViews.songListMain, 2);
        assertEquals("Third Song", MainViews.song.getText().toString());
        assertTrue(playingPath().endsWith("Alpha - Third Song.wav"));
        activity.onBackPressed();
        assertEquals(View.VISIBLE, MainViews.viewPager.getVisibility());
    }

    @Test
    public void sleepTimerPausesPlaybackWhenItsTimeEnds() {
        tapRow(SongsFragment.songRecyclerView, 0);
        runServices();
        MainViews.pause.performClick();
        // Next after pause starts Second Song, which at 200 seconds cannot end during the timer.
        MainViews.next.performClick();
        runServices();
        drawer(R.id.nav_timer);
        // The drawer item starts the timer service, which is run by hand.
        Intent timer = shadowOf(activity).getNextStartedService();
        assertEquals(Sleep_Timer_Service.class.getName(), timer.getComponent().getClassName());
        Robolectric.buildService(Sleep_Timer_Service.class, timer).create().startCommand(0, 1);
        assertTrue(MainActivity.timerDialog.isShowing());
        ((SeekArc) MainActivity.timerDialog.findViewById(R.id.seekArc_timer)).setProgress(1);
        MainActivity.timerDialog.findViewById(R.id.btn_timer_start).performClick();
        // Progress 1 with these checks means one minute: at 59 seconds the song still plays, and
        // by 61 seconds it is paused with the play button showing.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, MainViews.play.getVisibility());
    }

    @Test
    public void equalizerOpensTheEffectPanelOrTheHint() {
        // On this device the button sends the audio effect panel the player's audio session.
        activity.equalizerButton.performClick();
        Intent panel = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, panel.getAction());
        assertEquals(PlayerManager.getInstance().getMediaPlayer().getAudioSessionId(), panel.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
        // With the device brand changed, the button shows a hint dialog instead, and the dialog's
        // button opens sound settings.
        ShadowBuild.setBrand("Xiaomi");
        activity.equalizerButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.equa_btn_goto_setting).performClick();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void drawerItemsOpenWhatTheyName() {
        // The store link prefix; the store intents built below append a package name to it.
        String store = activity.getString(R.string.play_store_link);
        assertEquals(activity.getString(R.string.privacy_policy_link), drawer(R.id.menu_privacy_policy).getDataString());
        // Share goes out as a chooser that wraps the send intent in EXTRA_INTENT.
        Intent share = drawer(R.id.menu_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store + activity.getPackageName()));
        // A saved app link replaces the package name in the update check.
        PreferenceUtils.setAppLink(activity, "com.example.newer");
        assertEquals(store + "com.example.newer", drawer(R.id.nav_check_update).getDataString());
        assertEquals("mailto:" + activity.getString(R.string.Send_to), drawer(R.id.nav_feedback).getDataString());
        assertEquals(activity.getString(R.string.facebook_link), drawer(R.id.nav_love_facebook).getDataString());
        Robolectric.buildActivity(SettingActivity.class, drawer(R.id.nav_setting)).setup();
        drawer(R.id.nav_more_app);
        // More apps waits on the storage permission; granting it under request code 20 starts
        // MoreAppActivity.
        activity.onRequestPermissionsResult(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Robolectric.buildActivity(MoreAppActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        drawer(R.id.nav_rate_us);
        // The rate dialog's positive button opens this app's store page.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(store + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        drawer(R.id.nav_shuffle);
        assertTrue(PlayerManager.getInstance().isShuffle());
        // The lyrics item starts NavigationDrawerActivity and finishes the player.
        assertEquals(NavigationDrawerActivity.class.getName(), drawer(R.id.nav_lyrics_app).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptDailyMoreAppsAndExitDialog() {
        ActorRepository apps = new ActorRepository(activity);
        // Eight more-app rows, named App0 to App7 with packages com.example.app0 to app7.
        for (int i = 0; i < 8; i++)
            apps.insertMoreApp(i, "", "App" + i, "com.example.app" + i, "", "icon" + i + ".png", "" + i, "", "");
        // With four launches stored, this build adds the fifth, the count at which the rate test
        // below first sees a prompt.
        activity.getSharedPreferences("rate_helper", 0).edit().putString("version", "2").putInt("launches", 4).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(shadowOf(dialog()).getTitle().toString().startsWith("Rate"));
        Dialog promo = ShadowDialog.getLatestDialog();
        String name = ((TextView) promo.findViewById(R.id.tv_app_name)).getText().toString();
        // Showing the promo stores the time, so the daily gate is closed.
        assertFalse(DailyTimer.isDayElapsed(main));
        promo.findViewById(R.id.tv_install_now).performClick();
        // "App" is three letters, so substring(3) of "App5" gives 5 and the link ends in
        // com.example.app5.
        assertEquals(main.getString(R.string.play_store_link) + "com.example.app" + name.substring(3), shadowOf(main).getNextStartedActivity().getDataString());
        MainViews.viewPager.setCurrentItem(1);
        // Back from tab 1 first returns to tab 0; a second back opens the exit dialog.
        main.onBackPressed();
        assertEquals(0, MainViews.viewPager.getCurrentItem());
        main.onBackPressed();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        RecyclerView grid = laidOut(exit.findViewById(R.id.rv_more_app));
        // The exit dialog's grid shows six of the eight apps.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertTrue(((TextView) grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_app_name)).getText().toString().startsWith("App"));
        exit.findViewById(R.id.tv_exit).performClick();
        assertTrue(main.isFinishing());
    }

    // Default song, playlists, current list and queue.

    @Test
    public void playBeforeAnyPickPlaysTheShownSong() throws Exception {
        MediaPlayer player = PlayerManager.getInstance().getMediaPlayer();
        MainViews.play.performClick();
        assertTrue(player.isPlaying());
        // Play with nothing picked loads the first listed song.
        assertEquals(DataSource.toDataSource(SongsFragment.songs.get(0).getPath()), shadowOf(player).getDataSource());
        // A new start over a new song folder: the player still holds the first folder's song.
        setUp();
        // The mini player's play must switch to the new folder's first song rather than resume the
        // old one.
        MainViews.playPlayer.performClick();
        assertEquals(DataSource.toDataSource(SongsFragment.songs.get(0).getPath()), shadowOf(player).getDataSource());
    }

    @Test
    public void deletingTheOnlyPlaylistBeforeOpeningOne() {
        // Makes the one playlist from row 0, then deletes it before it has been opened.
        menu(laidOut(SongsFragment.songRecyclerView).findViewHolderForAdapterPosition(0).itemView, 1);
        shadowOf(dialog()).clickOnItem(0);
        type("Mix");
        tab(3);
        deleteTheOnlyPlaylist();
    }

    @Test
    public void aPlaylistMadeFromTheCurrentListShowsInTheEmptyTab() {
        tab(3).findViewById(R.id.cv_current_list).performClick();
        // Even before any tap, a song in the current list can start a playlist that then shows on
        // the empty tab.
        menu(laidOut(MainViews.songListMain).findViewHolderForAdapterPosition(0).itemView, 1);
        shadowOf(dialog()).clickOnItem(0);
        type("Mix");
        assertEquals(1, PlaylistFragment.playlistView.getAdapter().getCount());
    }

    @Test
    public void theCurrentListCardPlaysTheRowTappedAfterAnArtistWasOpened() {
        ((ListView) tab(1).findViewById(R.id.lv_artist_list)).performItemClick(null, 0, 0);
        idle();
        // Back leaves the artist's songs; the card is then opened from tab 3.
        activity.onBackPressed();
        MainViews.viewPager.setCurrentItem(3);
        idle();
        activity.findViewById(R.id.cv_current_list).performClick();
        tapRow(MainViews.songListMain, 1);
        // Row 1 must play Third Song, the second of Alpha's two songs, not Second Song.
        assertTrue(playingPath().endsWith("Alpha - Third Song.wav"));
    }

    @Test
    public void aQueueTapShowsTheSongAsPlayingInPlayerAndNotification() {
        tapRow(SongsFragment.songRecyclerView, 0);
        runServices();
        // Tapping a queue row while paused must set playing state, the pause button and the
        // notification title all to the tapped song.
        MainViews.pause.performClick();
        MainViews.queueButton.performClick();
        tapRow(MainViews.songListMain, 2);
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertEquals(View.VISIBLE, MainViews.pause.getVisibility());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Third Song", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    // A song whose file is missing, and deleting a playlist other than the one playing.

    @Test
    public void aSongWhoseFileIsMissingShowsPausedAndStartsNothing() {
        MediaPlayer player = PlayerManager.getInstance().getMediaPlayer();
        String path = SongsFragment.songs.get(1).getPath();
        new File(path).delete();
        // The shadow player does not look at the file; this makes setDataSource on that path throw
        // as it would for a missing file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new FileNotFoundException(path));
        tapRow(SongsFragment.songRecyclerView, 1);
        MainViews.play.performClick();
        idle();
        // The player stays idle, while the title and the play button show the song as picked but
        // paused.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        assertEquals("Second Song", MainViews.song.getText().toString());
        assertEquals(View.VISIBLE, MainViews.play.getVisibility());
        assertFalse(PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void deletingTheLastPlaylistKeepsTheSongsPlayingFromAnother() {
        // Two playlists, Mix and Road, each holding First Song.
        for (String name : new String[]{"Mix", "Road"}) {
            menu(laidOut(SongsFragment.songRecyclerView).findViewHolderForAdapterPosition(0).itemView, 1);
            shadowOf(dialog()).clickOnItem(0);
            type(name);
        }
        tab(3);
        PlaylistFragment.playlistView.performItemClick(null, 0, 0);
        idle();
        // Plays from the first playlist, so the player's list holds one song.
        tapRow(MainViews.songList, 0);
        activity.onBackPressed();
        PlaylistFragment.playlistView.measure(0, 0);
        PlaylistFragment.playlistView.layout(0, 0, 1000, 2000);
        // Deletes the row at index 1, which is not the one playing.
        menu(PlaylistFragment.playlistView.getChildAt(1), 2);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The player's list keeps the one song from the other playlist.
        assertEquals(1, PlayerManager.getInstance().getSongs().size());
    }

    // The rules these jobs rest on.

    @Test
    public void rateCountStartsAgainForANewVersionAndAfterLater() {
        // Whatever the activity itself showed is the baseline; nothing newer may appear before the
        // threshold.
        AlertDialog before = dialog();
        RateHelper rate = new RateHelper(activity, activity.getPackageName(), "Player", "3");
        // Four inits leave the prompt unshown; the fifth shows a new dialog.
        for (int i = 0; i < 4; i++)
            rate.init();
        rate.showRateDialogIfNeeded();
        assertEquals(before, dialog());
        rate.init();
        rate.showRateDialogIfNeeded();
        AlertDialog asked = dialog();
        assertNotSame(before, asked);
        // After the neutral button, one more launch does not prompt again.
        asked.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        rate.init();
        rate.showRateDialogIfNeeded();
        assertEquals(asked, dialog());
    }

    @Test
    public void searchIgnoresCaseMatchesTheArtistAndEmptyShowsAll() throws Exception {
        // The titles do not contain "alpha", so the two matches come from the artist Alpha in any
        // case; an empty query shows all three.
        search("ALPHA");
        until(() -> SongsFragment.songRecyclerView.getAdapter().getItemCount() == 2);
        search("");
        until(() -> SongsFragment.songRecyclerView.getAdapter().getItemCount() == 3);
    }
}
