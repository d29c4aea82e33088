/*
 * Shows one song's lyrics and details, passed in as a parcelable intent extra, and plays an audio
 * file chosen for that lyrics page through a MediaPlayer. onCreate binds the views, then
 * initComponents loads the song and helpers, bindSongDetails fills the screen and may reload the
 * last audio played for this song id, and loadFavouriteState sets the favourite button. A
 * Handler-posted runnable keeps the seek bar and time labels in step with the player while it
 * plays. A slide-in panel, filled by an AsyncTask, offers tabbed song lists or a browser of
 * external storage. A four-step tooltip tutorial runs on first use.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Adapter.ActorName_smallAdapter;
import com.GalnoTec.MusicPlayer.Adapter.FileListAdapter;
import com.GalnoTec.MusicPlayer.Adapter.SongPagerAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.CustomClass.Custom_font_textview;
import com.GalnoTec.MusicPlayer.CustomClass.ExpandableHeightListView;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.CustomClass.tooltip.TipPopup;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.data.common.callback.SongSelection;
import app.data.local.database.ActorRepository;
import app.data.local.model.DialogueItem;
import app.data.content.model.FileItem;
import app.data.common.model.SongEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements SongSelection so that the song pager adapter can hand a tapped song to
 * onSongSelected. The mediaPlayer field is shared by playback, seeking, the lifecycle callbacks
 * and the progress runnable, and playSong replaces it for each new song.
 */
public class LyricsScrollingActivity extends BaseActivity implements SongSelection {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so any method that touches
     * them has to run after that call.
     */
    @BindView(R.id.toolbar_scroll_activity)
    Toolbar toolbar;
    @BindView(R.id.collaps_toolbar_layout)
    CollapsingToolbarLayout collaps_toolbar;
    @BindView(R.id.btn_floating_favourite)
    FloatingActionButton btn_favourite;
    @BindView(R.id.cust_tv_lyrics)
    Custom_font_textview tv_lyrics;
    @BindView(R.id.iv_play_pause)
    ImageView iv_play;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.llUpLayout)
    LinearLayout llUpLayout;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.iv_filemanager)
    ImageView iv_file_manager;
    @BindView(R.id.iv_back_dir)
    ImageView iv_back_dir;
    @BindView(R.id.ll_empty_view)
    LinearLayout ll_empty_view;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.ll_tab_view)
    LinearLayout llTabLayout;
    @BindView(R.id.llSongList)
    LinearLayout llSongList;

    @BindView(R.id.tv_header_movie_name)
    TextView tv_header_movie_name;
    @BindView(R.id.tv_songname)
    TextView tv_songname;
    @BindView(R.id.tv_current_duration)
    TextView tv_current_duration;
    @BindView(R.id.tv_total_duration)
    TextView tv_total_duration;
    @BindView(R.id.btn_floating_info)
    FloatingActionButton btn_floating_info;
    @BindView(R.id.tvArtist)
    TextView tvArtist;
    @BindView(R.id.tvActorActress)
    TextView tvActorActress;
    @BindView(R.id.btn_floating_whatsapp)
    FloatingActionButton btn_floating_whatsapp;
    @BindView(R.id.lv_file_list)
    ListView file_ListView;

    /**
     * One popup is created in showPlayerTooltip and reused by the next three tutorial steps, which
     * only retarget and re-layout it; they assume it already exists.
     */
    TipPopup tooltip;

    AppUtils appUtils;
    Context context;

    /**
     * Copied from the song in initComponents; the lyrics view and both share actions send this
     * same text.
     */
    String lyricsText;

    Typeface fontTypeface;

    ActorRepository favouriteDb;

    /**
     * Id of the song whose lyrics are shown; it keys the favourite lookup and the last-played
     * rows, so audio chosen here is remembered for this lyrics page.
     */
    int songId = 0;
    /**
     * The favourite button's tag holds one of these two values, and SetFavourite decides what to
     * do from the tag, not from the database.
     */
    String favTag = "fav", noFavTag = "no_fav";

    ArrayList<DialogueItem> favouriteSongs = new ArrayList<>();
    /**
     * While the player is playing, refreshes the time labels and the seek bar percentage, then
     * reposts itself every 20 ms. Once the player stops playing it does not repost, so pausing or
     * reaching the end ends the loop even without removeCallbacks.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            // This call sits outside the try block, so the runnable depends on playSong having
            // created the player before it is first posted.
            AppUtils.log(logTag, "runnable start " + mediaPlayer.isPlaying());

            try {
                if (mediaPlayer.isPlaying()) {

                    updateTimeLabels(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                    // The position is cast to float before dividing, because integer division
                    // would give 0 until the end. Example: position 30000 ms of songDuration
                    // 120000 ms gives 0.25 × 100 = 25.
                    seekBar.setProgress(((int) (((float) mediaPlayer.getCurrentPosition() / songDuration) * 100)));
                    handler.postDelayed(this, 20);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Built when the activity is constructed on the main thread, so posted runnables run there and
     * may touch views.
     */
    Handler handler = new Handler();
    SongPagerAdapter songPagerAdapter;
    ArrayList<SongEntry> songItems = new ArrayList<>();
    /**
     * Latest 0–100 value of the seek bar; only the value present when the drag ends is turned into
     * a seek.
     */
    int seekProgress;
    int favouriteIcon, nonFavouriteIcon;
    DialogueItem currentSong;
    /**
     * Length of the loaded audio in milliseconds, set by playSong; it is 0 until a song loads and
     * is the divisor for both seek bar conversions.
     */
    int songDuration;
    /**
     * The same code is passed to AppUtils.checkPermission, tested in onRequestPermissionsResult
     * and reused for the settings screen, so that onActivityResult can recognise the return.
     */
    public int storagePermissionRequestCode = 24;
    FileListAdapter fileAdapter;
    ArrayList<FileItem> fileList;
    /**
     * Absolute path of the folder the file browser is listing; back-dir and file taps derive new
     * paths by cutting at the last slash.
     */
    String currentDirectory;
    String logTag = "_Lyrics_scrolling_";
    /**
     * Null until playSong runs; each playSong releases the previous instance and creates a new
     * one.
     */
    MediaPlayer mediaPlayer;

    /**
     * Makes one FileItem per entry of the directory, folders and files alike, keeping the order
     * listFiles gives. listFiles returns null for a path that is not a readable directory, and the
     * result is then an empty list.
     */
    private ArrayList<FileItem> buildFileList(File directory) {
        ArrayList<FileItem> fileList = new ArrayList<FileItem>();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File item : files) {
                if (item.isDirectory()) {
                    FileItem fileItem = new FileItem();
                    fileItem.setName(item.getName());
                    fileItem.setPath(item.getAbsolutePath());
                    fileItem.setDirectory(true);
                    fileList.add(fileItem);

                } else {
                    FileItem fileItem = new FileItem();
                    fileItem.setName(item.getName());
                    fileItem.setPath(item.getAbsolutePath());
                    fileItem.setDirectory(false);
                    fileList.add(fileItem);

                }
            }
        }
        return fileList;
    }


    /**
     * Attaches the disappear animation with the given duration, then sets GONE at once, so callers
     * testing getVisibility right after see GONE.
     */
    public static void fadeOutView(Context c, View view, long duration) {
        Animation animation = AnimationUtils.loadAnimation(c, R.anim.disappear);
        animation.setDuration(duration);
        view.setAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * Mirror of fadeOutView: attaches the appear animation and sets VISIBLE at once.
     */
    public static void fadeInView(Context c, View view, long duration) {
        Animation animation = AnimationUtils.loadAnimation(c, R.anim.appear);
        animation.setDuration(duration);
        view.setAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * This only ever switches the button to favourite, when songId is in the stored
     * favourites. Otherwise the default from initComponents stays.
     */
    private void loadFavouriteState() {
        // Replaces the field with a fresh database read each time it is called.
        favouriteSongs = favouriteDb.getFavouriteSongs();
        try {
            if (favouriteSongs.size() != 0) {
                for (int i = 0; i < favouriteSongs.size(); i++) {
                    if (favouriteSongs.get(i).getId() == songId) {
                        btn_favourite.setImageResource(favouriteIcon);
                        btn_favourite.setTag(favTag);
                    }
                }

            }
        } catch (Exception e) {

        }


    }

    /**
     * Has to run before bindSongDetails and loadFavouriteState, since it sets currentSong, songId,
     * lyricsText, favouriteDb and appUtils, which both of them read.
     */
    private void initComponents() {
        setSupportActionBar(toolbar);
        try {
            // getSupportActionBar can return null, and the resulting exception is caught here so
            // setup continues.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        appUtils = new AppUtils(context);
        favouriteDb = new ActorRepository(context);
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        // The "SongList" extra carries a single DialogueItem; without it currentSong is null and
        // the next line throws.
        currentSong = getIntent().getParcelableExtra("SongList");
        lyricsText = currentSong.getLyrics();
        songId = currentSong.getId();
        collaps_toolbar.setTitle(currentSong.getSongName());
        collaps_toolbar.setExpandedTitleTypeface(fontTypeface);
        collaps_toolbar.setCollapsedTitleTypeface(fontTypeface);

        // Kept in fields so that SetFavourite and loadFavouriteState set the same pair of
        // drawables.
        favouriteIcon = R.drawable.ic_favorite;
        nonFavouriteIcon = R.drawable.ic_favorite_blank;
        // Starts as not-favourite; loadFavouriteState can only switch it to favourite.
        btn_favourite.setImageResource(R.drawable.ic_favorite_blank);
        btn_favourite.setTag(noFavTag);

        // background color change dynamically from preferences
        if (PreferenceUtils.getThemeMode(context) == 1) {
            // Theme mode 1 gives the night background for the song list panel; any other value
            // gives white.
            llSongList.setBackgroundColor(getResources().getColor(R.color.night_background));
        } else {
            llSongList.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Fills the header, song name and lyrics, wires the seek bar, then calls loadLastPlayed, which
     * may create the player. It reads currentSong, so it runs after initComponents.
     */
    private void bindSongDetails() {
        tv_header_movie_name.setText(currentSong.getMovieName());
        tv_songname.setText(currentSong.getSongName());
        tv_lyrics.setText(lyricsText);


        // "N/A" marks a song with no actors, and the layout's default text is then kept. Otherwise
        // "A, B" is shown as "A" and "B" on separate lines; singers below get the same treatment.
        if (!currentSong.getActors().equals("N/A")) {
            tvActorActress.setText(currentSong.getActors().replaceAll(", ", "\n"));
        }
        if (!currentSong.getSingers().equals("N/A")) {
            tvArtist.setText(currentSong.getSingers().replaceAll(", ", "\n"));
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Records every change, including the ones the progress runnable makes, but only
                // the value at the end of a drag is used.
                seekProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the runnable while the user drags so it does not move the thumb back to
                // the playing position.
                handler.removeCallbacks(progressRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    handler.removeCallbacks(progressRunnable);
                    // Turns a percentage into milliseconds, multiplying before dividing so integer
                    // math keeps precision. Example: progress 40 with songDuration 200000 gives 40
                    // × 200000 / 100 = 80000 ms.
                    mediaPlayer.seekTo((seekProgress) * songDuration / 100);
                    // The loop restarts even when paused; in that case its first run sees
                    // isPlaying false and stops.
                    scheduleProgressUpdate();
                    // Refreshing here shows the new position straight away, which matters when the
                    // player is paused and the runnable will not do it.
                    updateTimeLabels(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                } catch (Exception e) {

                }

            }
        });
        // Tints the bar and, below, the thumb white; getThumb is only called on API 16 and later.
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            seekBar.getThumb().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
        }

        // check for last played song
        loadLastPlayed();

    }

    /**
     * First of four chained tutorial steps: favourite button, info button, share button, then the
     * song list. At each step "skip" hides the popup and stores the tutorial as shown, while
     * "next" or a touch outside advances to the next step. The flag is stored only by skip or by
     * the last step.
     */
    private void showPlayerTooltip() {
        // Creates the one popup instance that the following steps retarget.
        tooltip = TipPopup.create(this);
        tooltip.setTarget(btn_favourite);
        tooltip.setTipColor(0xEE4D4D4D);
        tooltip.setOverlayColor(0xCC8E8E8E);

        // Corner radius, padding and margin are given in dp (5, 8 and 24) and turned into pixels
        // for the current screen density.
        tooltip.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));

        tooltip.setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        tooltip.setLayout(R.layout.description_favourite, Gravity.BOTTOM);

        // The popup does not close itself on an outside touch; the listener below hides it and
        // moves on to the next step.
        tooltip.setHideOnOutsideTouch(false);
        tooltip.setMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
        tooltip.setOutSideTouchHideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tooltip.hide();
                showInfoTooltip();
                return false;
            }
        });
        tooltip.setOnViewClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.hide();
                // Once stored, the flag keeps onCreate from starting the tutorial again.
                PreferenceUtils.setTutorialShown(context, true);
            }
        });
        tooltip.setOnViewClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.hide();
                showInfoTooltip();
            }
        });
        tooltip.show();
    }

    /**
     * Second tutorial step, aimed at the info button; it reuses the popup created in
     * showPlayerTooltip.
     */
    private void showInfoTooltip() {

        tooltip.setTarget(btn_floating_info);
        tooltip.setTipColor(0xEE4D4D4D);
        tooltip.setOverlayColor(0xCC8E8E8E);

        tooltip.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));

        tooltip.setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        tooltip.setLayout(R.layout.description_song_info, Gravity.BOTTOM);

        tooltip.setHideOnOutsideTouch(false);
        tooltip.setMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
        tooltip.setOutSideTouchHideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tooltip.hide();
                showWhatsappTooltip();
                return false;
            }
        });
        tooltip.setOnViewClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.hide();
                PreferenceUtils.setTutorialShown(context, true);
            }
        });
        tooltip.setOnViewClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.hide();
                showWhatsappTooltip();
            }
        });
        tooltip.show();
    }

    /**
     * Third tutorial step, aimed at the share button; it works like the info step and leads to the
     * song list step.
     */
    private void showWhatsappTooltip() {

        tooltip.setTarget(btn_floating_whatsapp);
        tooltip.setTipColor(0xEE4D4D4D);
        tooltip.setOverlayColor(0xCC8E8E8E);

        tooltip.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));

        tooltip.setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        tooltip.setLayout(R.layout.description_fab_whatsapp, Gravity.BOTTOM);

        tooltip.setHideOnOutsideTouch(false);
        tooltip.setMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
        tooltip.setOutSideTouchHideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tooltip.hide();
                showAudioListTooltip();
                return false;
            }
        });
        tooltip.setOnViewClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.hide();
                PreferenceUtils.setTutorialShown(context, true);
            }
        });
        tooltip.setOnViewClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.hide();
                showAudioListTooltip();
            }
        });
        tooltip.show();
    }

    /**
     * Last tutorial step. Here the popup closes itself on an outside touch, and both that touch
     * and the OK button store the tutorial as shown.
     */
    private void showAudioListTooltip() {

        tooltip.setTarget(ll_list);
        tooltip.setTipColor(0xEE4D4D4D);
        tooltip.setOverlayColor(0xCC8E8E8E);

        tooltip.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));

        tooltip.setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        tooltip.setLayout(R.layout.description_audio_list, Gravity.CENTER);

        tooltip.setHideOnOutsideTouch(true);
        tooltip.setMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
        tooltip.setOutSideTouchHideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PreferenceUtils.setTutorialShown(context, true);
                return false;
            }
        });
        tooltip.setOnViewClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.hide();
                PreferenceUtils.setTutorialShown(context, true);
            }
        });
        tooltip.show();
    }


    /**
     * Toggles on isPlaying. Before any song has loaded, mediaPlayer is null and the outer catch
     * absorbs the exception, so the button has no effect.
     */
    @OnClick(R.id.iv_play_pause)
    public void PlayPauseMusic() {

        try {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                iv_play.setImageResource(R.drawable.vac_pause);
                scheduleProgressUpdate();
            } else {
                try {
                    mediaPlayer.pause();
                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                }
                iv_play.setImageResource(R.drawable.vac_play);
                // Removes the pending tick so the loop stops at once rather than on its next
                // check.
                handler.removeCallbacks(progressRunnable);
            }
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.iv_back)
    public void SetAudioBack() {
        onBackPressed();
    }

    /**
     * Toggles the song panel. Each opening runs a new LoadSongsTask, which wires its click
     * listeners again; fetchSongList only queries songs while songItems is empty.
     */
    @OnClick(R.id.ll_list)
    public void SetAudioList() {

        if (llSongList.getVisibility() == View.VISIBLE) {
            fadeOutView(this, llSongList, 524);
        } else {
            startSongLoad();
            fadeInView(this, llSongList, 524);
        }
    }

    /**
     * The button tag is the source of truth. The database is written first, then the tag flips, so
     * a tag holding neither value leaves everything unchanged.
     */
    @OnClick(R.id.btn_floating_favourite)
    public void SetFavourite() {
        try {
            if (btn_favourite.getTag().equals(noFavTag)) {
                btn_favourite.setImageResource(favouriteIcon);
                favouriteDb.addFavourite(currentSong.getId());
                btn_favourite.setTag(favTag);
                btn_favourite.setImageResource(favouriteIcon);
            } else if (btn_favourite.getTag().equals(favTag)) {
                favouriteDb.removeFavourite(currentSong.getId());
                btn_favourite.setImageResource(nonFavouriteIcon);
                btn_favourite.setImageResource(nonFavouriteIcon);
                btn_favourite.setTag(noFavTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the lyrics as plain text to one app package only. If that app is missing,
     * startActivity throws, and the catch shows a toast.
     */
    @OnClick(R.id.btn_floating_whatsapp)
    public void whatsappShare() {

        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_TEXT, lyricsText);
            intent.setPackage("com.whatsapp");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            appUtils.showToast(getResources().getString(R.string.no_whatsapp_app));
        }
    }

    /**
     * Builds a new dialog on every tap with the song name, the movie with its formatted release
     * year, the language, and tappable lists of actors and singers split on ", ". A tapped name
     * opens the matching profile screen with that name as an extra.
     */
    @OnClick(R.id.btn_floating_info)
    public void SetInfoDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(true);

        TextView tvDialogSongName = (TextView) dialog.findViewById(R.id.dialog_tvSongName);
        TextView tvDialogMovieName = (TextView) dialog.findViewById(R.id.dialog_tvMovieName);
        final ExpandableHeightListView lvActors = (ExpandableHeightListView) dialog.findViewById(R.id.lv_actors);
        TextView tvNoActors = (TextView) dialog.findViewById(R.id.tv_no_actors);
        TextView tvNoArtist = (TextView) dialog.findViewById(R.id.tv_no_artist);
        LinearLayout llDialogBackground = (LinearLayout) dialog.findViewById(R.id.ll_dialog_background);
        final ExpandableHeightListView lvArtist = (ExpandableHeightListView) dialog.findViewById(R.id.lv_artist);
        TextView tvDialogLanguage = (TextView) dialog.findViewById(R.id.dialog_tvLanguage);
        ImageView ivDialogueCancel = (ImageView) dialog.findViewById(R.id.iv_dialogue_cancel);

        // background color change dynamically from preferences
        if (PreferenceUtils.getThemeMode(context) == 1) {
            llDialogBackground.setBackgroundColor(getResources().getColor(R.color.night_background));
        } else {
            llDialogBackground.setBackgroundColor(getResources().getColor(R.color.white));
        }

        if (!currentSong.getActors().equals("N/A")) {
            // The array is final so the click listener can index it by position; the adapter gets
            // the same array, so positions line up.
            final String[] actorNames = currentSong.getActors().split(", ");
            lvActors.setDivider(null);
            lvActors.setAdapter(new ActorName_smallAdapter(LyricsScrollingActivity.this, (LayoutInflater)
                    getSystemService(LAYOUT_INFLATER_SERVICE), actorNames, favouriteDb.getActors()));
            lvActors.setExpanded(true);
            lvActors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ActorProfileActivity.class);
                    intent.putExtra("Actor_name", actorNames[position]);
                    startActivity(intent);
                }
            });
        } else {
            // For "N/A" the list stays empty and the no-actors text is shown instead; singers
            // follow the same rule.
            tvNoActors.setVisibility(View.VISIBLE);
        }

        if (!currentSong.getSingers().equals("N/A")) {
            final String[] singerNames = currentSong.getSingers().split(", ");
            lvArtist.setDivider(null);
            lvArtist.setAdapter(new ActorName_smallAdapter(LyricsScrollingActivity.this, (LayoutInflater)
                    getSystemService(LAYOUT_INFLATER_SERVICE), singerNames, favouriteDb.getSingers()));
            lvArtist.setExpanded(true);
            lvArtist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, SingerProfileActivity.class);
                    intent.putExtra("Singer_name", singerNames[position]);
                    startActivity(intent);
                }
            });
        } else {
            tvNoArtist.setVisibility(View.VISIBLE);
        }


        tvDialogSongName.setText(currentSong.getSongName());
        // Shows, for example, the movie name followed by the year from appUtils.formatYear in
        // parentheses.
        tvDialogMovieName.setText(currentSong.getMovieName() + " (" + appUtils.formatYear(currentSong.getReleaseDate()) + ")");
        tvDialogLanguage.setText(currentSong.getLanguage());

        ivDialogueCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /**
     * Formats both millisecond values through appUtils.formatTime; the "" + concatenation forces a
     * String for setText.
     */
    public void updateTimeLabels(int dur, int pos) {
        tv_total_duration.setText("" + appUtils.formatTime(dur));
        tv_current_duration.setText("" + appUtils.formatTime(pos));
    }


    @Override
    public void onSongSelected(SongEntry song) {
        try {
            playSong(song.getName(), song.getPath(), true);
            // When the update reports 0, a new last-played row is inserted for this songId
            // instead.
            if (favouriteDb.updateLastPlayed(songId, song.getName(), song.getPath(), "") == 0) {
                favouriteDb.insertLastPlayed(songId, song.getName(), song.getPath(), "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Releases any previous player, then creates, loads and prepares a new one synchronously on
     * the calling thread, which here is the main thread. If loading fails, for example because of
     * a bad path or an unsupported format, the catch sets both labels to the zero time and the
     * player is not started.
     */
    public void playSong(String songName, String songPath, boolean autoplay) {
        try {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(songPath);
            mediaPlayer.prepare();
            // The auto-play preference overrides a false argument, so loadLastPlayed starts
            // playback too when the preference is on.
            if (PreferenceUtils.isAutoPlay(context) || autoplay) {
                mediaPlayer.start();
                iv_play.setImageResource(R.drawable.vac_pause);
                scheduleProgressUpdate();
            } else {
                iv_play.setImageResource(R.drawable.vac_play);
            }
            updateTimeLabels(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
            tv_songname.setText(songName);
            // Set after start, but the runnable's first tick comes 200 ms later through
            // scheduleProgressUpdate, so it already sees this value.
            songDuration = mediaPlayer.getDuration();
            iv_play.setVisibility(View.VISIBLE);


            // On completion only the icon resets; the progress loop ends by itself because
            // isPlaying turns false.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    iv_play.setImageResource(R.drawable.vac_play);
                }
            });

        } catch (Exception ex) {
            updateTimeLabels(0, 0);
            ex.printStackTrace();
        }
    }


    /**
     * Looks up the audio last recorded for this lyrics page. An empty path means nothing was
     * recorded and playback is skipped; otherwise the song loads with autoplay false, so the
     * preference decides whether it starts.
     */
    public void loadLastPlayed() {
        String songPath = favouriteDb.getLastPlayedPath(songId);
        String songName = favouriteDb.getLastPlayedName(songId);

        if (!songPath.equals("")) {
            playSong(songName, songPath, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            intent.getData();
        }

        // Covers the return from the app settings screen opened by the permission dialog, which
        // uses this request code. If storage access is now granted, songs are loaded.
        if (requestCode == storagePermissionRequestCode && ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startSongLoad();
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * The first back press closes the song panel if it is open. Otherwise a playing player is
     * paused, while a stopped one is released, before the activity finishes. A null player is
     * caught and back still proceeds.
     */
    @Override
    public void onBackPressed() {

        if (llSongList.getVisibility() == View.VISIBLE) {
            fadeOutView(this, llSongList, 524);
        } else {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.release();
                }
                handler.removeCallbacks(progressRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }

    }

    /**
     * The order matters: views are bound first, then initComponents loads the song that
     * bindSongDetails and loadFavouriteState read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_scrolling);
        ButterKnife.bind(this);

        context = this;

        initComponents();

        bindSongDetails();

        loadFavouriteState();

        // The tutorial starts only until one of its steps stores the shown flag.
        if (!PreferenceUtils.isTutorialShown(this)) {
            showPlayerTooltip();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home goes through onBackPressed, so it closes an open song panel first, just as the back
        // key does.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        if (id == R.id.menu_share) {
            // Unlike the share button, this sends the lyrics through a system chooser to any app
            // that accepts plain text.
            try {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, lyricsText);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            } catch (Exception e) {
                e.printStackTrace();
                appUtils.showToast(getResources().getString(R.string.no_sharing_app));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses playback and sets the play icon, so the user must press play
        // after returning. A null player is caught.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                iv_play.setImageResource(R.drawable.vac_play);
            }
            handler.removeCallbacks(progressRunnable);
        } catch (Exception e) {

        }

        super.onPause();

    }

    /**
     * Back while a song plays only pauses it, so the player is released here when the activity
     * goes away.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }


    /**
     * A grant loads the songs. A denial for which the system no longer shows a rationale opens a
     * dialog pointing to the app settings, while a denial that still allows a rationale does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSongLoad();
            } else {

                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!showRationale) {
                    // user also CHECKED "never ask again": point to the app settings
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission));
                    builder.setMessage(getString(R.string.song_storage_permission));
                    builder.setCancelable(true);
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Reusing the request code lets onActivityResult check the permission
                            // again when the user comes back from settings.
                            startActivityForResult(intent, requestCode);
                            Toast.makeText(context, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();

                }
            }
        }
    }


    /**
     * Loads the song list on a background thread, then on the main thread shows either the tabbed
     * pager or the empty view, and wires the file browser toggle and the parent-folder button.
     */
    private class LoadSongsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // fetchSongList fills songItems off the main thread; onPostExecute reads the list only
            // after that has finished.
            fetchSongList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ll_empty_view.setVisibility(View.GONE);
            tab_layout.setVisibility(View.VISIBLE);
            view_pager.setVisibility(View.VISIBLE);
            if (songItems.size() > 0) {
                songPagerAdapter = new SongPagerAdapter(getSupportFragmentManager(), context);
                // Gives the adapter this activity as its selection callback, so taps in its pages
                // reach onSongSelected.
                songPagerAdapter.selection = LyricsScrollingActivity.this;
                view_pager.setAdapter(songPagerAdapter);
                tab_layout.setupWithViewPager(view_pager);
            } else {
                ll_empty_view.setVisibility(View.VISIBLE);
                tab_layout.setVisibility(View.GONE);
                view_pager.setVisibility(View.GONE);
            }

            // Switches between the tab view and the file browser. Each time the browser opens it
            // starts again at the external storage root and builds a new list and adapter.
            iv_file_manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llTabLayout.getVisibility() == View.VISIBLE) {
                        llTabLayout.setVisibility(View.GONE);
                        llUpLayout.setVisibility(View.VISIBLE);
                        file_ListView.setVisibility(View.VISIBLE);
                        iv_file_manager.setImageResource(R.drawable.btn_music);

                        fileList = new ArrayList<FileItem>();
                        currentDirectory = Environment.getExternalStorageDirectory().toString();
                        fileList = buildFileList(new File(currentDirectory));
                        fileAdapter = new FileListAdapter(context, fileList);
                        file_ListView.setAdapter(fileAdapter);
                        file_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // currentDirectory takes the clicked path; after a file it goes
                                // back to the file's folder, so back-dir leaves that folder.
                                currentDirectory = fileList.get(position).getPath();
                                llUpLayout.setVisibility(View.VISIBLE);
                                if (fileList.get(position).isDirectory()) {
                                    fileList.clear();
                                    fileList = buildFileList(new File(currentDirectory));
                                    FileListAdapter fileAdapter = new FileListAdapter(context, fileList);
                                    file_ListView.setAdapter(fileAdapter);
                                } else if (AppUtils.isAudioFile(currentDirectory)) {
                                    ArrayList<SongEntry> songList = new ArrayList<SongEntry>();
                                    SongEntry song = new SongEntry();
                                    // The file name is the text after the last slash; for example
                                    // "/sdcard/Music/a.mp3" gives "a.mp3".
                                    String songName = currentDirectory.substring(currentDirectory.lastIndexOf("/") + 1);
                                    song.setPath(currentDirectory);
                                    song.setName(songName);
                                    songList.add(song);
                                    playSong(songName, currentDirectory, true);
                                    // Same update-then-insert pattern as onSongSelected: a file
                                    // picked here becomes the last played audio for this lyrics
                                    // page.
                                    if (favouriteDb.updateLastPlayed(songId, songName, currentDirectory, "") == 0) {
                                        favouriteDb.insertLastPlayed(songId, songName, currentDirectory, "");
                                    }
                                    currentDirectory = currentDirectory.substring(0, currentDirectory.lastIndexOf("/"));
                                } else {
                                    // Tapping any other file only shows a toast, and the path is
                                    // cut back to its folder as in the audio case.
                                    Toast.makeText(context, "Not Audio file", Toast.LENGTH_SHORT).show();
                                    currentDirectory = currentDirectory.substring(0, currentDirectory.lastIndexOf("/"));
                                }
                            }
                        });
                    } else {
                        llTabLayout.setVisibility(View.VISIBLE);
                        llUpLayout.setVisibility(View.GONE);
                        file_ListView.setVisibility(View.GONE);
                        iv_file_manager.setImageResource(R.drawable.btn_folder);
                    }
                }
            });

            // Moves up one folder by cutting at the last slash. "/storage/emulated" becomes
            // "/storage", which still has a slash and is listed. "/storage" becomes "", which has
            // no slash, so the bar is hidden instead.
            iv_back_dir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String parentDir = currentDirectory.substring(0, currentDirectory.lastIndexOf("/"));
                    if (parentDir.contains("/")) {
                        currentDirectory = parentDir;
                        fileList.clear();
                        fileList = buildFileList(new File(parentDir));
                        fileAdapter = new FileListAdapter(context, fileList);
                        file_ListView.setAdapter(fileAdapter);
                    } else {
                        llUpLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Queries songs only when AppUtils.checkPermission returns true and songItems is still empty,
     * so later panel openings reuse the first list.
     */
    public void fetchSongList() {
        if (AppUtils.checkPermission(this, storagePermissionRequestCode)) {
            if (songItems.size() <= 0) {
                songItems = appUtils.getSongList(this, "Song");
                appUtils.refreshMedia(this);
            }

        }
    }

    public void startSongLoad() {
        // Each call creates a new task, because an AsyncTask instance can only be executed once.
        new LoadSongsTask().execute();
    }

    /**
     * The first tick comes 200 ms after the call, and the runnable then repeats every 20 ms while
     * playing.
     */
    public void scheduleProgressUpdate() {
        handler.postDelayed(progressRunnable, 200);

    }
}
