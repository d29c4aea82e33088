package player.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.dialogs.MainViews;
import app.fragments.PlaylistFragment;
import app.fragments.SongsFragment;
import app.player.PlayerManager;
import player.Services.SongService;
import stubs.mediastore.MediaStoreStandIn;

/** The music player's jobs on three songs in the stand-in media store's folder. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    private MainActivity activity;

    /** A silent WAV file of the given length (100 bytes a second). */
    private static void wav(File file, int seconds) throws Exception {
        int size = 100 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(100).putInt(100).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(size);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }

    @Before
    public void setUp() throws Exception {
        File dir = Files.createTempDirectory("music").toFile();
        wav(new File(dir, "Bravo - Second Song.wav"), 200);
        wav(new File(dir, "Alpha - First Song.wav"), 100);
        wav(new File(dir, "Alpha - Third Song.wav"), 150);
        System.setProperty("mediastore.dir", dir.getPath());
        MediaStoreStandIn.install();
        PlayerManager.getInstance().getMediaPlayer().reset();
        PlayerManager.getInstance().setSongs(new ArrayList<>());
        PlayerManager.getInstance().setPlaying(false);
        PlayerManager.getInstance().setSongTitle(null);
        PlayerManager.getInstance().setShuffle(false);
        PlayerManager.getInstance().setRepeat(false);
        MainViews.currentIndex = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        MainViews.viewPager.setCurrentItem(index);
        idle();
        return (ViewGroup) activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Runs the services the activity started, and reports them running as Android would. */
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(SongService.class.getName()))
                Robolectric.buildService(SongService.class, intent).create().startCommand(0, 1);
        }
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, SongService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private static String playingPath() {
        return PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getPath();
    }

    @Test
    public void songsTabListsTheFolderAndPlaysATappedSong() {
        assertEquals(3, SongsFragment.songRecyclerView.getAdapter().getItemCount());
        assertEquals("First Song", MainViews.song.getText().toString());
        tapRow(SongsFragment.songRecyclerView, 1);
        assertEquals("Second Song", MainViews.song.getText().toString());
        assertEquals("Bravo", MainViews.artist.getText().toString());
        assertTrue(playingPath().endsWith("Bravo - Second Song.wav"));
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, MainViews.pause.getVisibility());
    }

    @Test
    public void nextPreviousSeekAndTheEndOfASong() {
        tapRow(SongsFragment.songRecyclerView, 0);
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
        assertEquals(10000, PlayerManager.getInstance().getMediaPlayer().getCurrentPosition(), 1000);
        ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
        assertEquals("Second Song", MainViews.song.getText().toString());
    }

    @Test
    public void shuffleAndRepeatExcludeEachOther() {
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
        ListView artists = tab(1).findViewById(R.id.lv_artist_list);
        assertEquals(2, artists.getAdapter().getCount());
        artists.performItemClick(null, 0, 0);
        idle();
        assertEquals("Alpha", MainViews.albumArtist.getText().toString());
        assertEquals(2, MainViews.songList.getAdapter().getItemCount());
        assertEquals(View.GONE, MainViews.viewPager.getVisibility());
        tapRow(MainViews.songList, 1);
        assertTrue(playingPath().endsWith("Alpha - Third Song.wav"));
        activity.onBackPressed();
        assertEquals(View.VISIBLE, MainViews.viewPager.getVisibility());
        tapRow((RecyclerView) tab(2).findViewById(R.id.rv_albumView), 0);
        assertEquals(3, MainViews.songList.getAdapter().getItemCount());
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void menu(View row, int item) {
        row.findViewById(R.id.iv_row_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static void type(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void playlistMadeRenamedPlayedAndDeleted() {
        menu(laidOut(SongsFragment.songRecyclerView).findViewHolderForAdapterPosition(2).itemView, 1);
        shadowOf(dialog()).clickOnItem(0);
        type("Mix");
        tab(3);
        ListView playlists = PlaylistFragment.playlistView;
        assertEquals(1, playlists.getAdapter().getCount());
        playlists.measure(0, 0);
        playlists.layout(0, 0, 1000, 2000);
        menu(playlists.getChildAt(0), 1);
        type("Road");
        assertEquals("Road", PlaylistFragment.playlists.get(0).getPlaylistName());
        PlaylistFragment.playlistView.performItemClick(null, 0, 0);
        idle();
        assertEquals("Road", MainViews.albumArtist.getText().toString());
        tapRow(MainViews.songList, 0);
        assertTrue(playingPath().endsWith("Alpha - Third Song.wav"));
        activity.onBackPressed();
        PlaylistFragment.playlistView.layout(0, 0, 1000, 2000);
        menu(PlaylistFragment.playlistView.getChildAt(0), 2);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, PlaylistFragment.playlistView.getAdapter().getCount());
    }
}
