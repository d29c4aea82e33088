/*
 * Static holders for views and playback numbers that several screens read and write, so each
 * screen sees one shared copy. View fields stay null until filled, and numeric fields start at
 * zero except the skip times.
 */
package app.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

import app.player.Song;
import jp.satorufujiwara.scrolling.MaterialScrollingLayout;
import player.CustomViews.SeekArc;

/**
 * Views and playback state that MainActivity and the tab fragments share. MainActivity.initViews
 * fills the views; each view has one name here.
 */
public class MainViews {
    /**
     * ORDER BY clauses for the media-store query. COLLATE NOCASE lets "abba" and "ABBA" sort
     * together, and the album and artist orders fall back to title order within each group.
     */
    public static final String defaultSort = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";
    public static final String sortByAlbum = MediaStore.Audio.Media.ALBUM + " COLLATE NOCASE ASC, " + defaultSort;
    public static final String sortByArtist = MediaStore.Audio.Media.ARTIST + " COLLATE NOCASE ASC, " + defaultSort;
    /**
     * Bound to the main looper, so runnables posted here, such as the progress updater, run on the
     * UI thread where views may be changed.
     */
    public static final Handler progressHandler = new Handler(Looper.getMainLooper());
    public static int currentIndex, seekPosition, startPosition;
    public static int forwardTime = 10000, backwardTime = 10000;
    /**
     * Filled in milliseconds from the MediaPlayer by the progress runnable in SongDialogs.
     */
    public static double totalDuration, currentPosition;
    public static File moreAppImageDir;
    public static ArrayList<Song> playTrackList;

    public static ViewPager viewPager;
    public static SeekArc circularProgress;
    public static ProgressBar miniProgress;
    public static MaterialScrollingLayout scrollingLayout;
    public static RecyclerView songListMain, songList;
    public static TextView song, artist, playerSongName, elapsedTime, remainingTime, albumArtist;
    public static ImageView albumArt, albumArtCircular, pagerImage, backgroundImage, play, pause, repeat, unrepeat,
            shuffle, unshuffle, queueButton, previous, next, backward, forward, pausePlayer, playPlayer;
    public static View bottomPlayer, bottomInfoPanel, cardView, expandable, topPlayer, playerFullView, playButtonsCard,
            scroll, scrollTitle, linearLayoutGotoSetting, goToSetting, exitApp;
}
