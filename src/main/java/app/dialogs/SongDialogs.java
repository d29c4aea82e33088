/*
 * Works on shared state in MainViews, PlayerManager and QueueController rather than its own.
 * querySongs reads the device library into Song objects, setNowPlaying marks a list position
 * current, and playSong also hands playback to MainActivity. onTrackChanged then refreshes the
 * service notification and each song-list adapter. The PROGRESS runnable polls the one MediaPlayer
 * on the main-thread handler every 500 ms while it plays, updating the seek views and time labels.
 * The dialogs ask for permissions again or open system settings.
 */
package app.dialogs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.fragments.AlbumFragment;
import app.fragments.ArtistFragment;
import app.fragments.PlaylistFragment;
import app.fragments.SongsFragment;
import app.player.PlayerManager;
import app.player.Song;
import player.Activitys.MainActivity;
import player.Services.SongService;

/**
 * Music helpers of the player screen: the media-store query, starting a song, the progress
 * updater, album art, and the permission dialogs.
 */
public class SongDialogs {
    /** One runnable for every instance, so removeCallbacks by any caller stops it. */
    private static final Runnable PROGRESS = new Runnable() {
        // Dropping any pending post of itself first keeps a single loop alive when run is posted
        // again while one is queued; without it each extra post would add a second 500 ms cycle.
        public void run() {
            MainViews.progressHandler.removeCallbacks(this);
            MediaPlayer player = PlayerManager.getInstance().getMediaPlayer();
            // MediaPlayer throws IllegalStateException for these calls in states such as after
            // release; the catch ends the loop instead of crashing the main thread.
            try {
                // No repost happens here, so the loop stops while paused and progressUpdater has
                // to be posted again to restart it.
                if (!player.isPlaying())
                    return;
                MainViews.currentPosition = player.getCurrentPosition();
                MainViews.totalDuration = player.getDuration();
            } catch (IllegalStateException e) {
                return;
            }
            // Views are touched only after the activity has filled them; circularProgress stands
            // as the check for the whole group.
            if (MainViews.circularProgress != null) {
                MainViews.circularProgress.setMax((int) MainViews.totalDuration);
                MainViews.circularProgress.setProgress((int) MainViews.currentPosition);
                MainViews.miniProgress.setMax((int) MainViews.totalDuration);
                MainViews.miniProgress.setProgress((int) MainViews.currentPosition);
                MainViews.elapsedTime.setText(formatTime(MainViews.currentPosition));
                MainViews.remainingTime.setText(formatTime(MainViews.totalDuration));
            }
            MainViews.progressHandler.postDelayed(this, 500);
        }
    };
    private static final Uri ART_URI = Uri.parse("content://media/external/audio/albumart");
    public final Runnable progressUpdater = PROGRESS;
    private final Activity activity;

    public SongDialogs(Activity activity) {
        this.activity = activity;
        MainViews.moreAppImageDir = new AppUtils(activity).getIconDirectory();
        // Only a null title is replaced, so a title kept by an earlier instance survives.
        if (PlayerManager.getInstance().getSongTitle() == null)
            PlayerManager.getInstance().setSongTitle(activity.getString(com.GalnoTec.MusicPlayer.R.string.song_name));
    }

    /**
     * Whole minutes and zero-padded seconds, truncating the remainder: 125900 ms gives 125 s and
     * "2:05". Minutes never roll into hours, so 3725000 gives "62:05". Locale.US keeps ASCII
     * digits.
     */
    static String formatTime(double millis) {
        long seconds = (long) millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The device's music, sorted as given (a MediaStore ORDER BY clause). */
    public ArrayList<Song> querySongs(Context context, String sortOrder) {
        ArrayList<Song> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        // Only rows flagged as music are kept. The cursor's column indexes below follow this
        // projection order, so reordering the columns must also change the getters.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, sortOrder)) {
            // The resolver can return a null cursor, which yields an empty list;
            // try-with-resources closes the cursor even when an exception is thrown.
            while (c != null && c.moveToNext())
                songs.add(new Song(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getString(4), c.getLong(5)));
        } catch (SecurityException e) {
            // Without storage permission the query throws and an empty list is returned.
            e.printStackTrace();
        }
        return songs;
    }

    /** Makes position the current song of list and shows it in the player's labels. */
    public void setNowPlaying(ArrayList<Song> list, int position) {
        // The index and queue are stored before the range check, so an out-of-range position still
        // becomes current and only the labels are skipped. A null song label means the views are
        // not filled yet.
        MainViews.currentIndex = position;
        QueueController.currentPosition = position;
        PlayerManager.getInstance().setQueue(list);
        if (position < 0 || position >= list.size() || MainViews.song == null)
            return;
        MainViews.song.setText(list.get(position).getTitle());
        MainViews.playerSongName.setText(list.get(position).getTitle());
        MainViews.artist.setText(list.get(position).getArtist());
    }

    /** Plays the song at index of list through the player screen and shows it as playing, or as paused if it cannot be played. */
    public void playSong(int index, ArrayList<Song> list) {
        // The list becomes the playing list and the playing flag is set before MainActivity starts
        // the track. From any other activity only this state changes and the refresh below runs.
        PlayerManager.getInstance().setSongs(list);
        PlayerManager.getInstance().setPlaying(true);
        MainViews.currentIndex = index;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).playTrack(index);
            ((MainActivity) activity).updateNowPlayingUi();
            // The pause button replaces play only if the playing flag, set above, is still true
            // after playTrack.
            if (PlayerManager.getInstance().isPlaying()) {
                MainViews.play.setVisibility(View.GONE);
                MainViews.pause.setVisibility(View.VISIBLE);
            }
            // Title and artist are read back from the labels, so PlayerManager holds exactly what
            // the screen shows.
            PlayerManager.getInstance().setSongTitle(MainViews.song.getText().toString());
            PlayerManager.getInstance().setArtistName(MainViews.artist.getText().toString());
        }
        onTrackChanged();
    }

    public void playSong(ArrayList<Song> list, int index) {
        playSong(index, list);
    }

    /** The songs a detail screen (album, artist) shows. */
    public void setDisplayedSongs(ArrayList<Song> songs) {
        PlayerManager.getInstance().setCurrentList(songs);
    }

    public void updateQueue(RecyclerView queueView, ArrayList<Song> songs) {
        PlayerManager.getInstance().setQueue(songs);
        if (queueView != null && queueView.getAdapter() != null)
            queueView.getAdapter().notifyDataSetChanged();
    }

    public void sortByArtist(ArrayList<Song> songs) {
        // String.valueOf turns a null artist into the text "null", which then sorts among the n's
        // instead of throwing. Collections.sort is stable, so songs with equal artists keep their
        // previous order.
        Collections.sort(songs, (a, b) -> String.valueOf(a.getArtist()).compareToIgnoreCase(String.valueOf(b.getArtist())));
    }

    public void sortByTitle(ArrayList<Song> songs) {
        Collections.sort(songs, (a, b) -> String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle())));
    }

    public String buildFeedbackBody() {
        return "\n\n-----\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")\n";
    }

    /** Height in pixels of the collapsed now-playing panel. */
    public int getPanelHeight() {
        // 68 density-independent pixels converted to pixels and truncated: at density 2.0 this is
        // 136, at 1.5 it is 102.
        return (int) (68 * activity.getResources().getDisplayMetrics().density);
    }

    /** The promo dialog shows only while the device is online, since it leads to the store. */
    public boolean canShowMoreApps() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Bitmap getAlbumArt(Context context, Long albumId) {
        // Any failure, such as an album with no art or a null albumId failing to unbox, returns
        // null; decodeStream also returns null for data it cannot decode.
        try (InputStream in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(ART_URI, albumId))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap toBackgroundBitmap(Context context, Bitmap bitmap) {
        return blurBitmap(context, bitmap);
    }

    /** A soft copy of bitmap: shrunk to an eighth, then stretched back with filtering. */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // Each side is divided by eight but kept at least one pixel, since createScaledBitmap
        // rejects a zero size: 400x300 becomes 50x37, then is stretched back to 400x300 with
        // filtering.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by full class name against each running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Play or pause changes only the notification, not the lists, unlike onTrackChanged.
     */
    public static void onPlayPauseChanged() {
        SongService.refresh();
    }

    public static void onTrackChanged() {
        SongService.refresh();
        refreshSongLists();
    }

    /** Redraws the song lists, so the row of the playing song is marked in each. */
    public static void refreshSongLists() {
        // An adapter stays null until its screen has created it, and such entries are skipped.
        RecyclerView.Adapter<?>[] adapters = {SongsFragment.songListAdapter, MainActivity.songListAdapter,
                AlbumFragment.songAdapter, ArtistFragment.songAdapter, PlaylistFragment.currentListAdapter, PlaylistFragment.songAdapter};
        for (RecyclerView.Adapter<?> adapter : adapters) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    public static void requestPermissionWithRationale(final Activity activity, final int code, final String[] permissions, String message) {
        // Permissions are requested only on OK; on cancel nothing is requested, so no result
        // callback with code arrives.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> ActivityCompat.requestPermissions(activity, permissions, code))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Leads to the app's system settings; MainActivity rechecks the permission on result 30. */
    public static void showPermissionSettingsDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)), 30))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
