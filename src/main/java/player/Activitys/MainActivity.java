/*
 * Runs the music player's main screen: it binds the layout's views into the static fields of
 * MainViews, builds a four-tab pager and a navigation drawer, and wires play, pause, seek, skip,
 * shuffle and repeat controls to the MediaPlayer held by the PlayerManager singleton. Playback
 * position, duration and the current song index live in MainViews statics, so they outlast this
 * activity and are read back when the screen is rebuilt. onCreate must run initViews before
 * setupListeners, because the listeners use the views, songDialogs and rateHelper created there.
 * Back presses step out of the drawer, the expanded panel or the queue view before an interstitial
 * ad and an exit dialog end the activity.
 */
package player.Activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.MusicPlayer.Activity.MoreAppActivity;
import com.GalnoTec.MusicPlayer.Activity.NavigationDrawerActivity;
import com.GalnoTec.MusicPlayer.Activity.SettingActivity;
import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.DailyTimer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.adapters.SongListAdapter;
import com.GalnoTec.MusicPlayer.Adapter.TabPagerAdapter;

import app.dialogs.MainViews;
import app.dialogs.Notifier;
import app.dialogs.QueueController;
import app.dialogs.SongDialogs;

import app.fragments.AlbumFragment;
import app.fragments.ArtistFragment;
import app.fragments.PlaylistFragment;
import app.fragments.SongsFragment;

import app.helpers.ActivityHelper;
import app.listeners.FragmentCallback;
import app.listeners.ItemClickListener;
import app.player.PlayerManager;
import app.player.Song;
import app.rating.RateHelper;

import database.PlaylistDatabase;

import app.data.local.database.ActorRepository;
import app.data.api.model.MoreApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import player.CustomViews.SeekArc;
import player.Services.Sleep_Timer_Service;
import player.Services.SongService;
import player.SlidingUpPannel.SlidingUpPanelLayout;

/**
 * Acts as the fragments' FragmentCallback, the queue adapter's ItemClickListener and the drawer's
 * item listener, so song picks, drawer choices and player controls all end up in this one object.
 */
public class MainActivity extends AppCompatActivity implements FragmentCallback, NavigationView.OnNavigationItemSelectedListener, ItemClickListener {
    /**
     * These public statics are reassigned by initViews, the queue button or onCreateOptionsMenu,
     * so they point at the most recently built activity's objects; code reaching them before that
     * finds null.
     */
    public static SlidingUpPanelLayout slidingPanel;
    public static TabLayout tabLayout;
    public static MenuItem searchMenuItem;
    public static ActionBarDrawerToggle drawerToggle;
    public static SongListAdapter songListAdapter;
    public static Dialog timerDialog;
    /**
     * Each fragment is created fresh in initViews with setRetainInstance(true) and handed to the
     * pager in setupViewPager, which fixes the tab order.
     */
    SongsFragment songsFragment;
    ArtistFragment artistsFragment;
    AlbumFragment albumsFragment;
    PlaylistFragment playlistsFragment;
    TabPagerAdapter pagerAdapter;
    ActivityHelper updateChecker;
    SongDialogs songDialogs;
    RateHelper rateHelper;
    ImageView equalizerButton;
    /**
     * Filled from appListLoader in setupListeners and read by both dialogs. showExitDialog
     * shuffles and shortens this same list object in place, so after one exit dialog it holds at
     * most six entries in random order.
     */
    ArrayList<MoreApp> moreAppList;
    ActorRepository appListLoader;
    Toolbar toolbar;
    TextView versionText;
    Menu navMenu;
    /**
     * Set true by the queue button and back to false on every onBackPressed; onCreateOptionsMenu
     * and onPanelStateChanged read it to keep the search item hidden while the queue list shows.
     */
    boolean queueOpen = false;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * Set to this in initViews; the more-app dialog, the update link and the DailyTimer check in
     * onCreate read it, so they rely on initViews having run.
     */
    Context context;
    /**
     * Both hold this activity and are passed to each SongListAdapter the queue button builds, so
     * row callbacks come back to the callback methods here.
     */
    FragmentCallback songListener;
    ItemClickListener positionListener;
    /**
     * Created anew on each back press from the first tab and destroyed in onDestroy; null until
     * the first such press.
     */
    private InterstitialAd interstitialAd;

    /**
     * Shuffles the list in place, then while it has more than six entries drops the first one and
     * shuffles again through recursion. With nine entries three nested calls each remove one,
     * leaving six in random order; with six or fewer only the single shuffle happens. A null list
     * yields a new empty list and leaves the field null.
     */
    private ArrayList<MoreApp> shuffleAndTrim(ArrayList<MoreApp> list) {
        if (list == null)
            return new ArrayList<>();
        Collections.shuffle(list);
        if (list.size() > 6) {
            list.remove(0);
            list = shuffleAndTrim(list);
        }
        return list;
    }


    private void initExtras() {
    }

    /**
     * Shows the exit dialog: a three-column grid of up to six other apps from shuffleAndTrim, a
     * cancel text that only dismisses, and an exit text that dismisses and then runs the default
     * back handling.
     */
    private void showExitDialog() {
        ArrayList<MoreApp> list = shuffleAndTrim(moreAppList);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final RecyclerView moreAppRecyclerView = dialog.findViewById(R.id.rv_more_app);
        (dialog.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        (dialog.findViewById(R.id.tv_exit)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // Goes through callSuperBackPress so this class's own onBackPressed, which would
                // start the ad flow again, is skipped and the activity's default back handling
                // runs.
                MainActivity.this.callSuperBackPress();
            }
        });
        moreAppRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each cell is the screen width divided by 3.8, so three cells and their spacing fit a
        // row, and is half again as tall. For a 1080 px wide display: 1080 / 3.8 = 284.2, cast to
        // 284, and h = 284 + 142 = 426.
        int w = (int) (displayMetrics.widthPixels / 3.8d);
        int h = w + (w / 2);
        // An empty list leaves the grid with no adapter, so the dialog still opens with just its
        // cancel and exit texts.
        if (!list.isEmpty()) {
            moreAppRecyclerView.setAdapter(new MoreAppRvAdapter(this, list, true, w, h));
        }
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Advertises one random app from moreAppList: its name, a description built from that name, an
     * icon from a file in MainViews.moreAppImageDir, and an install text that opens the store link
     * for its package. Returns at once when the list is null or empty, so nothing is saved to
     * PreferenceUtils either.
     */
    private void showMoreAppDialog() {
        if (this.moreAppList == null || this.moreAppList.size() <= 0) {
            return;
        }
        // A single index in [0, size) chosen once and kept final, so the install listener opens
        // the same app whose name the dialog shows.
        final int randomIndex = new Random().nextInt(this.moreAppList.size());
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_more_app);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(true);
        TextView txtAppName = dialog.findViewById(R.id.tv_app_name);
        TextView txtDescription = dialog.findViewById(R.id.tv_description);
        TextView txtRating = dialog.findViewById(R.id.tv_rating);
        TextView txtInstall = dialog.findViewById(R.id.tv_install_now);
        TextView txtNoThanks = dialog.findViewById(R.id.tv_not_now);
        ImageView imageView = dialog.findViewById(R.id.iv_aap_icon);
        txtAppName.setText(this.moreAppList.get(randomIndex).getName());
        txtDescription.setText(getString(R.string.app_description, new Object[]{this.moreAppList.get(randomIndex).getName()}));
        // The icon is read only from a local file named by getIconName; when that file is absent
        // the ImageView keeps whatever its layout sets.
        File imgFile = new File(MainViews.moreAppImageDir, this.moreAppList.get(randomIndex).getIconName());
        if (imgFile.exists()) {
            imageView.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
        }
        txtInstall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The store link resource is concatenated directly with the package name, so the
                // resource must end where a package name can follow.
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.this.context.getResources().getString(R.string.play_store_link) + MainActivity.this.moreAppList.get(randomIndex).getPackageName())));
                dialog.dismiss();
            }
        });
        txtNoThanks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The rating text is built here rather than read from the app entry: "4." plus a digit
        // from nextInt(9) + 1, so a draw of 0 gives "4.1" and a draw of 8 gives "4.9".
        txtRating.setText(4+"." + (new Random().nextInt(9) + 1));
        dialog.show();
        // DailyTimer counts the day from here, so the dialog shows at most once a day.
        PreferenceUtils.setSavedTime(this, System.currentTimeMillis());
    }

    /**
     * The order of addFragment calls fixes the tab order, with Songs at index 0; onBackPressed
     * treats index 0 as the page from which back leads to the exit flow. MainViews.viewPager and
     * the four fragments must be set before this runs.
     */
    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(songsFragment, "Songs");
        pagerAdapter.addFragment(artistsFragment, "Artists");
        pagerAdapter.addFragment(albumsFragment, "Albums");
        pagerAdapter.addFragment(playlistsFragment, "PlayLists");
        MainViews.viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void renameSong(int id, String from, String to) {
    }

    /**
     * Marks the source as the songs list, clearing the album and artist flags, then replaces
     * PlayerManager's song list. songDialogs.setNowPlaying receives the position, and the song
     * played is MainViews.currentIndex as it stands after that call.
     */
    @Override
    public void playSongs(ArrayList<Song> songs, int position) {
        PlayerManager.getInstance().setFromSongs(true);
        PlayerManager.getInstance().setFromAlbums(false);
        PlayerManager.getInstance().setFromArtists(false);
        // Notifier gets the play action before playback starts.
        Notifier.setAction(getResources().getString(R.string.play));
        PlayerManager.getInstance().setSongs(songs);
        songDialogs.setNowPlaying(PlayerManager.getInstance().getSongs(), position);
        songDialogs.playSong(MainViews.currentIndex, PlayerManager.getInstance().getSongs());
    }

    /**
     * Each drawer item opens a screen, link or dialog, then the drawer is closed and true
     * returned; the only early exit is the more-apps item without storage permission, which
     * returns false and leaves the drawer open.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_privacy_policy:
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
                // FLAG_ACTIVITY_NEW_TASK starts the viewer for the link in a new task rather than
                // on top of this activity's stack.
                privacyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(privacyIntent);
                break;
            case R.id.menu_share_app:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // The shared text is the share string, a space, then the store link joined to this
                // app's own package name.
                String shareBodyText = getResources().getString(R.string.share_app_str) + " " + getResources().getString(R.string.play_store_link) + getApplicationContext().getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                // createChooser always shows the picker, and the drawer is closed here as well as
                // at the end of the method.
                startActivity(Intent.createChooser(sharingIntent, " Share link!"));
                this.drawerLayout.closeDrawers();
                break;
            case R.id.nav_check_update:
                Intent intent;
                // An empty update package from updateChecker opens the store page for this app's
                // own package; any other value opens that package's page.
                if (this.updateChecker.getUpdatePackage().equals("")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link) + this.context.getPackageName()));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link) + this.updateChecker.getUpdatePackage()));
                }
                startActivity(intent);
                break;
            case R.id.nav_feedback:
                String mail = this.songDialogs.buildFeedbackBody();
                // The subject carries the app name and a fixed version; if building it throws, the
                // catch puts the subject without the version.
                Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getResources().getString(R.string.Send_to)));
                try {
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + getResources().getString(R.string.app_name) + " v" + 2);
                } catch (Exception e) {
                    e.printStackTrace();
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + getResources().getString(R.string.app_name));
                }
                feedbackIntent.putExtra(Intent.EXTRA_TEXT, mail);
                // With no app for the mailto URI, startActivity throws ActivityNotFoundException,
                // which the catch turns into a toast; both paths break out of the switch.
                try {
                    startActivity(feedbackIntent);
                    break;
                } catch (Exception e) {
                    Toast.makeText(this, "No email app installed in your device.", Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.nav_love_facebook:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.facebook_link))));
                break;
            case R.id.nav_lyrics_app:
                startActivity(new Intent(this, NavigationDrawerActivity.class));
                // finish() removes this activity, so the lyrics screen replaces it rather than
                // stacking over it.
                finish();
                break;
            case R.id.nav_more_app:
                // Request code 20 is the one onRequestPermissionsResult handles by opening
                // MoreAppActivity on grant, so the screen opens either now or after the user
                // allows storage access.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
                    return false;
                }
                startActivity(new Intent(this, MoreAppActivity.class));
                break;
            case R.id.nav_rate_us:
                rateApp();
                break;
            case R.id.nav_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.nav_shuffle:
                // This item only turns shuffle on, doing the same as the unshuffle icon's click:
                // shuffle set, repeat icon and flag cleared. With shuffle already on it just shows
                // a toast.
                if (MainViews.unshuffle.getVisibility() == View.VISIBLE) {
                    MainViews.unshuffle.setVisibility(View.GONE);
                    MainViews.shuffle.setVisibility(View.VISIBLE);
                    PlayerManager.getInstance().setShuffle(true);
                    if (MainViews.repeat.getVisibility() == View.VISIBLE) {
                        MainViews.repeat.setVisibility(View.GONE);
                        MainViews.unrepeat.setVisibility(View.VISIBLE);
                    }
                    PlayerManager.getInstance().setRepeat(false);
                    Toast.makeText(this, "shuffle on", Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(this, "shuffle is already on", Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_timer:
                // Starts the sleep timer service first, then shows the timerDialog built in
                // initViews.
                startService(new Intent(this, Sleep_Timer_Service.class));
                timerDialog.show();
                break;
        }
        // closeDrawer with Gravity.START expects the drawer on the start edge of the layout.
        this.drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Ignores position: the queue becomes PlayerManager's current song list, whatever it held
     * before.
     */
    @Override
    public void reloadSongs(int position) {
        PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getSongs());
    }

    /**
     * Loads the song at index from PlayerManager's list into the shared MediaPlayer, prepares it
     * synchronously and starts it, then sizes both progress views to the duration and starts
     * progress updates. The index is not stored here; callers update MainViews.currentIndex
     * themselves, before or after the call.
     */
    public void playTrack(int index) {
        // reset returns the player to the idle state, which MediaPlayer requires before
        // setDataSource can be called again on a player that already held a song.
        PlayerManager.getInstance().getMediaPlayer().reset();
        try {
            PlayerManager.getInstance().getMediaPlayer().setDataSource(PlayerManager.getInstance().getSongs().get(index).getPath());
            // prepare blocks the calling thread until the file is ready, so start below finds the
            // player prepared.
            PlayerManager.getInstance().getMediaPlayer().prepare();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A missing or unreadable file leaves the player unprepared: nothing is started, and
            // the song shows as paused with no duration, so that play tries to load it again.
            e.printStackTrace();
            MainViews.totalDuration = 0;
            PlayerManager.getInstance().setPlaying(false);
            MainViews.play.setVisibility(View.VISIBLE);
            MainViews.pause.setVisibility(View.GONE);
            MainViews.pausePlayer.setVisibility(View.GONE);
            MainViews.playPlayer.setVisibility(View.VISIBLE);
            return;
        }
        PlayerManager.getInstance().getMediaPlayer().start();
        // Duration and position are in milliseconds and both progress views take them as max and
        // progress, so progress equals the play position: a 200000 ms song gives a max of 200000.
        MainViews.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
        MainViews.circularProgress.setMax((int) MainViews.totalDuration);
        MainViews.miniProgress.setMax((int) MainViews.totalDuration);
        MainViews.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        MainViews.circularProgress.setProgress((int) MainViews.currentPosition);
        MainViews.miniProgress.setProgress((int) MainViews.currentPosition);
        // progressUpdater is posted 100 ms later on progressHandler; it is the same Runnable the
        // seek handlers remove while the user drags.
        MainViews.progressHandler.postDelayed(songDialogs.progressUpdater, 100);
        MainViews.playPlayer.setVisibility(View.GONE);
        MainViews.pausePlayer.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the layout into this activity's fields and MainViews' statics, sets up the toolbar and
     * drawer toggle, creates the four fragments and the pager, and builds songDialogs, the helpers
     * and the timer dialog. It runs from onCreate, and again from onActivityResult code 30 and
     * from a code 10 permission grant, each time on the already-set content view.
     */
    public void initViews() {

        context = this;
        toolbar = findViewById(R.id.toolbar);
        appListLoader = new ActorRepository(context);
        // setSupportActionBar must come before getSupportActionBar, which returns this toolbar's
        // action bar from then on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The back arrow is tinted white with SRC_ATOP and set as the home indicator, which
        // appears when the queue view enables the up button.
        Drawable back = getResources().getDrawable(R.drawable.ic_back);
        back.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(back);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to drawerLayout's open state; syncState sets
        // the icon to match the drawer as it is now.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        slidingPanel = findViewById(R.id.sliding_layout);
        songListener = this;
        positionListener = this;

        artistsFragment = new ArtistFragment();
        // setRetainInstance(true) keeps each fragment instance across configuration changes of the
        // activity.
        artistsFragment.setRetainInstance(true);

        albumsFragment = new AlbumFragment();
        albumsFragment.setRetainInstance(true);

        songsFragment = new SongsFragment();
        songsFragment.setRetainInstance(true);

        playlistsFragment = new PlaylistFragment();
        playlistsFragment.setRetainInstance(true);

        // The pager must be in MainViews before setupViewPager gives it an adapter and before
        // setupWithViewPager, which takes the tab titles from that adapter.
        MainViews.viewPager = findViewById(R.id.view_pager);
        setupViewPager();
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(MainViews.viewPager);
        // Unselected tab text is dark and selected text white; the indicator uses the dark colour.
        tabLayout.setTabTextColors(Color.parseColor("#242424"), Color.parseColor("#ffffff"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#242424"));

        MainViews.artist = findViewById(R.id.tv_artist);
        MainViews.song = findViewById(R.id.tv_song);
        MainViews.playerSongName = findViewById(R.id.tv_player_songname);
        MainViews.elapsedTime = findViewById(R.id.duration);
        MainViews.remainingTime = findViewById(R.id.duration_total);
        MainViews.bottomPlayer = findViewById(R.id.ln_view);
        MainViews.bottomInfoPanel = findViewById(R.id.ln_mini_player);
        MainViews.cardView = findViewById(R.id.fl_mini_btn);
        MainViews.expandable = findViewById(R.id.ln_title);
        MainViews.topPlayer = findViewById(R.id.ln_large_player);
        MainViews.playerFullView = findViewById(R.id.ln_mediaPlayer_view);
        MainViews.playButtonsCard = findViewById(R.id.ln_player_btn_view);


        // Three shades of white with rising opacity; a GradientDrawable with no orientation set
        // runs top to bottom, so the play-button card grows more opaque toward its bottom edge.
        int[] colors = {Color.parseColor("#1AFFFFFF"), Color.parseColor("#80FFFFFF"), Color.parseColor("#E6FFFFFF")};

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        MainViews.playButtonsCard.setBackground(gradientDrawable);

        MainViews.pagerImage = findViewById(R.id.view_pager_imageView);
        MainViews.albumArtCircular = findViewById(R.id.iv_circle);
        MainViews.songListMain = findViewById(R.id.lv_songlist_main);
        MainViews.albumArt = findViewById(R.id.iv_mini_player);
        MainViews.songList = findViewById(R.id.rv_songlist);
        MainViews.songList.setLayoutManager((new LinearLayoutManager(this)));

        // The same kind of gradient, from transparent to black, set behind the album and artist
        // title row.
        int[] fadeColors = {Color.parseColor("#00000000"), Color.parseColor("#AD000000"), Color.parseColor("#000000")};

        GradientDrawable titleGradient = new GradientDrawable();
        titleGradient.setColors(fadeColors);
        titleGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        titleGradient.setShape(GradientDrawable.RECTANGLE);

        MainViews.scrollingLayout = findViewById(R.id.materialScrollingLayout);
        MainViews.scroll = findViewById(R.id.rl_scrolling);
        MainViews.albumArtist = findViewById(R.id.tv_album_artist_name);
        MainViews.scrollTitle = findViewById(R.id.ln_album_artist_title);
        MainViews.scrollTitle.setBackground(titleGradient);
        MainViews.backgroundImage = findViewById(R.id.bgImage);
        MainViews.miniProgress = findViewById(R.id.recordProgress_mini);
        MainViews.linearLayoutGotoSetting = findViewById(R.id.lv_write_setting);
        MainViews.goToSetting = findViewById(R.id.btn_go_to_setting);
        MainViews.exitApp = findViewById(R.id.tv_exit);
        MainViews.pause = findViewById(R.id.iv_pause);
        MainViews.play = findViewById(R.id.iv_play);
        MainViews.repeat = findViewById(R.id.iv_repeat);
        MainViews.unrepeat = findViewById(R.id.iv_repeat_lite);
        MainViews.shuffle = findViewById(R.id.iv_shuffle);
        MainViews.unshuffle = findViewById(R.id.iv_shuffle_lite);
        MainViews.queueButton = findViewById(R.id.iv_setting);
        MainViews.previous = findViewById(R.id.previous);
        // While a track plays, pausePlayer is the one shown, and that is what every play path
        // below sets.
        MainViews.playPlayer = findViewById(R.id.play);
        MainViews.pausePlayer = findViewById(R.id.pause);
        MainViews.backward = findViewById(R.id.backward);
        MainViews.forward = findViewById(R.id.forward);
        MainViews.next = findViewById(R.id.next);
        equalizerButton = findViewById(R.id.iv_equalizer);
        // A new empty track list each time initViews runs, replacing any earlier one.
        MainViews.playTrackList = new ArrayList<>();
        MainViews.circularProgress = (SeekArc) findViewById(R.id.seekBar1);
        versionText = findViewById(R.id.tv_app_version);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        MainViews.songListMain.setLayoutManager(manager);
        // setHasFixedSize tells the RecyclerView that adapter changes won't change its own size,
        // so it skips relaying itself out for them.
        MainViews.songListMain.setHasFixedSize(true);

        // songDialogs must exist before setupListeners, since every play path posts
        // songDialogs.progressUpdater.
        songDialogs = new SongDialogs(this);

        updateChecker = new ActivityHelper(MainActivity.this);

        // RateHelper receives the package name, the app name and a fixed version string;
        // initHelpers later calls init and showRateDialogIfNeeded on it.
        rateHelper = new RateHelper(MainActivity.this, getApplication().getPackageName(), getResources().getString(R.string.app_name), "2");

        new PlaylistDatabase(this);

        // Built once per initViews with the circular timer layout; nav_timer shows it and
        // onDestroy dismisses it if it is still showing.
        timerDialog = new Dialog(MainActivity.this);
        timerDialog.setContentView(R.layout.circular_seekbar_timer);
    }

    /**
     * Loads the more-app list, runs the rate helper, and restores the now-playing text, art,
     * progress, shuffle, repeat and play state from PlayerManager and MainViews. It then attaches
     * the control, panel and seek listeners and the MediaPlayer completion listener, and hides
     * drawer items switched off in bool resources. It needs the views, songDialogs and rateHelper
     * from initViews.
     */
    public void setupListeners() {

        moreAppList = appListLoader.getMoreApps();

        // The version label shows a fixed number, not one read from the package.
        versionText.setText("Version" + "   v" + 2);

        initHelpers();

        navigationView.setNavigationItemSelectedListener(this);

        navMenu = navigationView.getMenu();


        // Only onPageSelected acts: any tab change collapses the search action view, using
        // searchMenuItem as onCreateOptionsMenu last set it.
        MainViews.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                searchMenuItem.collapseActionView();
            }
        });

        // Shows the current song from PlayerManager's list at MainViews.currentIndex. When that
        // lookup throws, such as for an empty list or an index past its end, the saved title and
        // artist that the next, previous, completion and back paths store are shown instead.
        try {
            MainViews.song.setText(PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getTitle());
            MainViews.artist.setText(PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getArtist());
            MainViews.playerSongName.setText(PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getTitle());
        } catch (Exception e) {
            e.printStackTrace();
            MainViews.song.setText(PlayerManager.getInstance().getSongTitle());
            MainViews.artist.setText(PlayerManager.getInstance().getArtistName());
            MainViews.playerSongName.setText(PlayerManager.getInstance().getSongTitle());
        }

        try {
            // Album art is fetched synchronously by SongDialogs.getAlbumArt, once per view, and
            // passed through toBackgroundBitmap for the pager image; any exception leaves the
            // images as the layout set them.
            MainViews.albumArt.setImageBitmap(SongDialogs.getAlbumArt(this, Long.valueOf(PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getAlbumId())));
            MainViews.pagerImage.setImageBitmap(SongDialogs.toBackgroundBitmap(this, SongDialogs.getAlbumArt(this, Long.valueOf(PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getAlbumId()))));
            MainViews.albumArtCircular.setImageBitmap(SongDialogs.getAlbumArt(this, Long.valueOf(PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getAlbumId())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress views take the duration and position left in MainViews, which as statics
        // keep their values from before the activity was rebuilt.
        MainViews.circularProgress.setMax((int) MainViews.totalDuration);
        MainViews.circularProgress.setProgress((int) MainViews.currentPosition);
        MainViews.miniProgress.setMax((int) MainViews.totalDuration);
        MainViews.miniProgress.setProgress((int) MainViews.currentPosition);

        if (PlayerManager.getInstance().isShuffle()) {
            MainViews.unshuffle.setVisibility(View.GONE);
            MainViews.shuffle.setVisibility(View.VISIBLE);
        }

        // Repeat is checked after shuffle, so when both flags are set the icons end with repeat on
        // and shuffle off.
        if (PlayerManager.getInstance().isRepeat()) {
            MainViews.unrepeat.setVisibility(View.GONE);
            MainViews.repeat.setVisibility(View.VISIBLE);
            MainViews.shuffle.setVisibility(View.GONE);
            MainViews.unshuffle.setVisibility(View.VISIBLE);
        }

        // A playing song opens the panel fully, with the title row and pause buttons showing;
        // otherwise the mini player and play buttons show.
        if (PlayerManager.getInstance().isPlaying()) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            MainViews.bottomInfoPanel.setVisibility(View.GONE);
            MainViews.expandable.setVisibility(View.VISIBLE);
            MainViews.play.setVisibility(View.GONE);
            MainViews.pause.setVisibility(View.VISIBLE);
            MainViews.playPlayer.setVisibility(View.GONE);
            MainViews.pausePlayer.setVisibility(View.VISIBLE);
        } else {
            MainViews.expandable.setVisibility(View.GONE);
            MainViews.bottomInfoPanel.setVisibility(View.VISIBLE);
            MainViews.play.setVisibility(View.VISIBLE);
            MainViews.pause.setVisibility(View.GONE);
            MainViews.playPlayer.setVisibility(View.VISIBLE);
            MainViews.pausePlayer.setVisibility(View.GONE);
        }

        // Tapping the lit shuffle icon turns shuffle off; repeat is left as it is.
        MainViews.shuffle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainViews.unshuffle.setVisibility(View.VISIBLE);
                MainViews.shuffle.setVisibility(View.GONE);
                PlayerManager.getInstance().setShuffle(false);
                Toast.makeText(MainActivity.this, "shuffle off", Toast.LENGTH_SHORT).show();
            }
        });

        // Turning shuffle on also turns repeat off, icon and flag, keeping the two modes apart.
        MainViews.unshuffle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainViews.unshuffle.setVisibility(View.GONE);
                MainViews.shuffle.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setShuffle(true);
                if (MainViews.repeat.getVisibility() == View.VISIBLE) {
                    MainViews.repeat.setVisibility(View.GONE);
                    MainViews.unrepeat.setVisibility(View.VISIBLE);
                }
                PlayerManager.getInstance().setRepeat(false);
                Toast.makeText(MainActivity.this, "shuffle on", Toast.LENGTH_SHORT).show();
            }
        });

        // Tapping the lit repeat icon turns repeat off only; shuffle stays as it is.
        MainViews.repeat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainViews.repeat.setVisibility(View.GONE);
                MainViews.unrepeat.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setRepeat(false);
                Toast.makeText(MainActivity.this, "repeat off", Toast.LENGTH_SHORT).show();
            }
        });

        // Turning repeat on turns shuffle off, icon and flag, the mirror of the unshuffle click.
        MainViews.unrepeat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainViews.unrepeat.setVisibility(View.GONE);
                MainViews.repeat.setVisibility(View.VISIBLE);
                MainViews.shuffle.setVisibility(View.GONE);
                MainViews.unshuffle.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setShuffle(false);
                PlayerManager.getInstance().setRepeat(true);
                Toast.makeText(MainActivity.this, "repeat on", Toast.LENGTH_SHORT).show();
            }
        });

        // Opens the queue view. queueOpen hides the search item (on menu rebuilds and panel
        // changes) until onBackPressed clears it. The view pager has just been hidden, so the back-arrow branch
        // runs and the toolbar navigation goes to onBackPressed.
        MainViews.queueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                queueOpen = true;
                invalidateOptionsMenu();
                tabLayout.setVisibility(View.GONE);
                MainViews.songListMain.setVisibility(View.VISIBLE);
                MainViews.viewPager.setVisibility(View.GONE);
                MainViews.scrollingLayout.setVisibility(View.GONE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                songListAdapter = new SongListAdapter(MainActivity.this, PlayerManager.getInstance().getQueue(), MainActivity.this.songListener, MainActivity.this.positionListener, false);
                MainViews.songListMain.setAdapter(songListAdapter);
                if (MainViews.viewPager.getVisibility() == View.GONE) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MainActivity.this.onBackPressed();
                        }
                    });
                    return;
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                drawerToggle.setDrawerIndicatorEnabled(true);
                drawerToggle.setToolbarNavigationClickListener(null);
            }
        });

        // First broadcasts the open-session action with this player's audio session so effect apps
        // can attach to it. Then, if the session id is not AudioEffect.ERROR_BAD_VALUE, devices
        // whose Build.BRAND matches the one brand checked here get a hint dialog leading to sound
        // settings; others get the system effect panel through startActivityForResult with request
        // code 0, which onActivityResult ignores. Any exception on that path, such as no activity
        // for the panel intent, shows a toast.
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
                intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayerManager.getInstance().getMediaPlayer().getAudioSessionId());
                intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, MainActivity.this.getPackageName());
                intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
                MainActivity.this.sendBroadcast(intent);
                int audioSessionId = PlayerManager.getInstance().getMediaPlayer().getAudioSessionId();
                if (audioSessionId != AudioEffect.ERROR_BAD_VALUE) {
                    try {
                        if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                            final Dialog dialog = new Dialog(MainActivity.this);
                            dialog.setContentView(R.layout.layout_equalizer_hint_miui);
                            Button equalizerGotoSetting = dialog.findViewById(R.id.equa_btn_goto_setting);
                            Button equaBtnCancel = dialog.findViewById(R.id.equa_btnCancel);
                            equalizerGotoSetting.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                                    MainActivity.this.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            equaBtnCancel.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            // Made non-cancelable after showing, so only its two buttons close it.
                            dialog.setCancelable(false);
                        } else {
                            Intent panelIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                            panelIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
                            panelIntent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
                            MainActivity.this.startActivityForResult(panelIntent, 0);
                        }
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "" + MainActivity.this.getResources().getString(R.string.equa_not_found), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // While the panel slides, the toolbar shows unless the panel is expanded or anchored. In
        // the shown case the play-button card gets an empty click listener, which makes the card
        // clickable so taps on it are consumed instead of reaching views beneath.
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                if (MainActivity.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED && MainActivity.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.ANCHORED) {
                    toolbar.setVisibility(View.VISIBLE);
                    MainViews.playButtonsCard.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                        }
                    });
                } else {
                    toolbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Comparing the state's enum name to "Expanded" ignoring case matches only
                // EXPANDED, so ANCHORED and every other state take the path below.
                if (newState.name().equalsIgnoreCase("Expanded")) {
                    MainViews.bottomInfoPanel.setVisibility(View.GONE);
                    MainViews.expandable.setVisibility(View.VISIBLE);
                    searchMenuItem.setVisible(false);
                    toolbar.setVisibility(View.GONE);
                    searchMenuItem.collapseActionView();
                    return;
                }
                toolbar.setVisibility(View.VISIBLE);
                MainViews.bottomInfoPanel.setVisibility(View.VISIBLE);
                MainViews.expandable.setVisibility(View.GONE);
                // With the queue open the search item stays hidden, in step with
                // onCreateOptionsMenu.
                if (MainActivity.this.queueOpen) {
                    searchMenuItem.setVisible(false);
                } else {
                    searchMenuItem.setVisible(true);
                }
            }
        });
        // Dragging stops progress updates at the start, records the arc's value on every change,
        // and on release seeks the player there and resumes updates.
        MainViews.circularProgress.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                MainViews.progressHandler.removeCallbacks(songDialogs.progressUpdater);
                // The position becomes the one sought, so forward and backward step from it even
                // while paused, and the label shows it as minutes and leftover seconds: 65000 ms
                // is shown as "1 : 5 Sec".
                MainViews.currentPosition = MainViews.seekPosition;
                TextView textView = MainViews.elapsedTime;
                String format = "%d : %d Sec";
                Object[] args = new Object[2];
                long timeInMilliseconds = (long) MainViews.currentPosition;
                args[0] = Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds));
                // Seconds are the total seconds minus the whole minutes in seconds, leaving 0 to
                // 59.
                args[1] = Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
                textView.setText(String.format(format, args));
                // The duration is read again from the player before seeking, so forward and
                // backward check against the track now loaded.
                MainViews.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
                PlayerManager.getInstance().getMediaPlayer().seekTo(MainViews.seekPosition);
                MainViews.progressHandler.postDelayed(songDialogs.progressUpdater, 100);
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // fromUser is not checked, so seekPosition also follows progress set by the
                // updater, not only by drags.
                MainViews.seekPosition = progress;
            }

            // On touch the elapsed label shows the remaining time instead: with total 200000 ms
            // and position 65000 ms, remaining is 135000 ms, shown as "2 : 15 Sec". Removing
            // progressUpdater keeps updates from overwriting the label during the drag.
            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                double remaining = MainViews.totalDuration - MainViews.currentPosition;
                MainViews.progressHandler.removeCallbacks(songDialogs.progressUpdater);
                TextView textView = MainViews.elapsedTime;
                String format = "%d : %d Sec";
                Object[] args = new Object[2];
                long timeInMilliseconds = (long) remaining;
                args[0] = Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds));
                args[1] = Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
                textView.setText(String.format(format, args));
            }
        });

        // The duration is read before start, so the arcs' maximum matches the current track before
        // the first progress update. With no track prepared yet (no duration), playTrack first
        // loads the song shown; one it cannot load stays paused.
        MainViews.play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.setAction(MainActivity.this.getResources().getString(R.string.play));
                PlayerManager.getInstance().setPlaying(true);
                MainViews.play.setVisibility(View.GONE);
                MainViews.pause.setVisibility(View.VISIBLE);
                MainActivity.this.updateNowPlayingUi();
                MainViews.playPlayer.setVisibility(View.GONE);
                MainViews.pausePlayer.setVisibility(View.VISIBLE);
                if (MainViews.totalDuration == 0)
                    MainActivity.this.playTrack(MainViews.currentIndex);
                if (!PlayerManager.getInstance().isPlaying())
                    return;
                MainViews.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
                MainViews.circularProgress.setMax((int) MainViews.totalDuration);
                MainViews.miniProgress.setMax((int) MainViews.totalDuration);
                // start resumes a paused player from where it stopped; the position is read after
                // start so both views match it.
                PlayerManager.getInstance().getMediaPlayer().start();
                MainViews.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                MainViews.circularProgress.setProgress((int) MainViews.currentPosition);
                MainViews.miniProgress.setProgress((int) MainViews.currentPosition);
                MainViews.progressHandler.postDelayed(songDialogs.progressUpdater, 100);
                MainViews.circularProgress.getTouchables();
                // setEnabled(true) lets the arc take touches again.
                MainViews.circularProgress.setEnabled(true);
                MainViews.playPlayer.setVisibility(View.GONE);
                MainViews.pausePlayer.setVisibility(View.VISIBLE);
                // SongDialogs.onPlayPauseChanged is called last, once the flag, buttons and player
                // agree.
                SongDialogs.onPlayPauseChanged();
            }
        });

        // Pausing sets the flag and buttons, then pauses the player. The position and
        // totalDuration are kept, so the next play resumes the same track without loading it
        // again.
        MainViews.pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.setAction(MainActivity.this.getResources().getString(R.string.pause));
                PlayerManager.getInstance().setPlaying(false);
                MainViews.play.setVisibility(View.VISIBLE);
                MainViews.pause.setVisibility(View.GONE);
                MainViews.pausePlayer.setVisibility(View.GONE);
                MainViews.playPlayer.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().getMediaPlayer().pause();
                SongDialogs.onPlayPauseChanged();
            }
        });

        // Follows the same steps as the mini play button's click for the full player's play
        // button.
        MainViews.playPlayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.setAction(MainActivity.this.getResources().getString(R.string.play));
                PlayerManager.getInstance().setPlaying(true);
                MainViews.play.setVisibility(View.GONE);
                MainViews.pause.setVisibility(View.VISIBLE);
                MainActivity.this.updateNowPlayingUi();
                if (MainViews.totalDuration == 0)
                    MainActivity.this.playTrack(MainViews.currentIndex);
                if (!PlayerManager.getInstance().isPlaying())
                    return;
                MainViews.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
                MainViews.circularProgress.setMax((int) MainViews.totalDuration);
                MainViews.miniProgress.setMax((int) MainViews.totalDuration);
                PlayerManager.getInstance().getMediaPlayer().start();
                PlayerManager.getInstance().getMediaPlayer().start();
                MainViews.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                MainViews.circularProgress.setProgress((int) MainViews.currentPosition);
                MainViews.miniProgress.setProgress((int) MainViews.currentPosition);
                MainViews.progressHandler.postDelayed(songDialogs.progressUpdater, 100);
                MainViews.circularProgress.getTouchables();
                MainViews.circularProgress.setEnabled(true);
                MainViews.playPlayer.setVisibility(View.GONE);
                MainViews.pausePlayer.setVisibility(View.VISIBLE);
                SongDialogs.onPlayPauseChanged();
            }
        });

        // Mirrors the mini pause button: flag off, player paused, both play buttons shown.
        MainViews.pausePlayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.setAction(MainActivity.this.getResources().getString(R.string.pause));
                PlayerManager.getInstance().setPlaying(false);
                PlayerManager.getInstance().getMediaPlayer().pause();
                MainViews.pausePlayer.setVisibility(View.GONE);
                MainViews.playPlayer.setVisibility(View.VISIBLE);
                MainViews.play.setVisibility(View.VISIBLE);
                MainViews.pause.setVisibility(View.GONE);
                SongDialogs.onPlayPauseChanged();
            }
        });

        // Jumps ahead by forwardTime only when the new position stays within the track: if
        // forwardTime were 10000 with position 190000 and duration 195000, the sum 200000 is over,
        // so the tap does nothing.
        MainViews.forward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MainViews.currentPosition + MainViews.forwardTime <= MainViews.totalDuration) {
                    MainViews.currentPosition += MainViews.forwardTime;
                    PlayerManager.getInstance().getMediaPlayer().seekTo((int) MainViews.currentPosition);
                }
            }
        });

        // Jumps back by backwardTime only while the result stays above startPosition; otherwise
        // the tap does nothing, so this button never seeks to startPosition or below.
        MainViews.backward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MainViews.currentPosition - MainViews.backwardTime > MainViews.startPosition) {
                    MainViews.currentPosition -= MainViews.backwardTime;
                    PlayerManager.getInstance().getMediaPlayer().seekTo((int) MainViews.currentPosition);
                }
            }
        });

        // Starts the song service and stops here when SongDialogs.isServiceRunning reports it not
        // yet running. Otherwise it moves QueueController's position one ahead, wrapping to 0
        // after the last, and signals its handler; then it picks the next song in PlayerManager's
        // list separately, at random when the shuffle icon shows.
        MainViews.next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.setAction(MainActivity.this.getResources().getString(R.string.play));
                if (!SongDialogs.isServiceRunning(SongService.class.getName(), MainActivity.this)) {
                    return;
                }
                if (PlayerManager.getInstance().getSongs().size() > 0) {
                    // Any exception from the queue step is printed so the song change below still
                    // runs.
                    int queuePosition = QueueController.currentPosition;
                    int lastIndex = QueueController.songs.size() - 1;
                    try {
                        if (queuePosition < lastIndex) {
                            QueueController.currentPosition++;
                            QueueController.handler.sendMessage(QueueController.handler.obtainMessage());
                        } else {
                            QueueController.currentPosition = 0;
                            QueueController.handler.sendMessage(QueueController.handler.obtainMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (MainViews.shuffle.getVisibility() == View.VISIBLE) {
                    MainActivity.this.playRandom();
                } else if (MainViews.currentIndex < PlayerManager.getInstance().getSongs().size() - 1) {
                    MainActivity.this.playTrack(MainViews.currentIndex + 1);
                    MainViews.currentIndex++;
                } else {
                    MainActivity.this.playTrack(0);
                    MainViews.currentIndex = 0;
                }
                // After the track change the position is read back from the player and both
                // progress views are set to it.
                MainViews.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                MainViews.circularProgress.setProgress((int) MainViews.currentPosition);
                MainViews.miniProgress.setProgress((int) MainViews.currentPosition);
                MainViews.progressHandler.postDelayed(songDialogs.progressUpdater, 100);
                MainViews.circularProgress.getTouchables();
                MainViews.circularProgress.setEnabled(true);
                MainViews.playPlayer.setVisibility(View.GONE);
                MainViews.pausePlayer.setVisibility(View.VISIBLE);
                MainViews.play.setVisibility(View.GONE);
                MainViews.pause.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setPlaying(true);
                MainActivity.this.updateNowPlayingUi();
                MainActivity.this.startService(new Intent(MainActivity.this, SongService.class));
                // The title and artist now shown are saved in PlayerManager, where setupListeners
                // falls back to them when the song lookup fails.
                PlayerManager.getInstance().setSongTitle(MainViews.song.getText().toString());
                PlayerManager.getInstance().setArtistName(MainViews.artist.getText().toString());
                SongDialogs.onTrackChanged();
            }
        });

        // The same shape as next, stepping backward: the queue position wraps to its last entry
        // and currentIndex wraps from 0 to the last song. Shuffle is not consulted here. With five
        // songs and currentIndex 0, track 4 plays and the index becomes 4.
        MainViews.previous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.setAction(MainActivity.this.getResources().getString(R.string.play));
                if (!SongDialogs.isServiceRunning(SongService.class.getName(), MainActivity.this)) {
                    return;
                }

                if (PlayerManager.getInstance().getSongs().size() > 0) {
                    int queuePosition = QueueController.currentPosition;
                    try {
                        if (queuePosition > 0) {
                            QueueController.currentPosition = queuePosition - 1;
                            QueueController.handler.sendMessage(QueueController.handler.obtainMessage());
                        } else {
                            QueueController.currentPosition = QueueController.songs.size() - 1;
                            QueueController.handler.sendMessage(QueueController.handler.obtainMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (MainViews.currentIndex > 0) {
                    MainActivity.this.playTrack(MainViews.currentIndex - 1);
                    MainViews.currentIndex--;
                } else {
                    MainActivity.this.playTrack(PlayerManager.getInstance().getSongs().size() - 1);
                    MainViews.currentIndex = PlayerManager.getInstance().getSongs().size() - 1;
                }
                MainViews.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                MainViews.circularProgress.setProgress((int) MainViews.currentPosition);
                MainViews.miniProgress.setProgress((int) MainViews.currentPosition);
                MainViews.progressHandler.postDelayed(songDialogs.progressUpdater, 100);
                MainViews.circularProgress.getTouchables();
                MainViews.circularProgress.setEnabled(true);
                MainViews.playPlayer.setVisibility(View.GONE);
                MainViews.pausePlayer.setVisibility(View.VISIBLE);
                MainViews.play.setVisibility(View.GONE);
                MainViews.pause.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setPlaying(true);
                MainActivity.this.updateNowPlayingUi();
                MainActivity.this.startService(new Intent(MainActivity.this, SongService.class));
                PlayerManager.getInstance().setSongTitle(MainViews.song.getText().toString());
                PlayerManager.getInstance().setArtistName(MainViews.artist.getText().toString());
                SongDialogs.onTrackChanged();
            }
        });

        // When a track ends the next one is picked by icon state, in this order: shuffle plays a
        // random song, repeat replays the same index, otherwise the following index plays,
        // wrapping to 0 after the last. Each setupListeners call replaces the listener on the
        // shared player, so the latest activity handles completions.
        PlayerManager.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                startService(new Intent(MainActivity.this, SongService.class));
                if (MainViews.shuffle.getVisibility() == View.VISIBLE) {
                    MainActivity.this.playRandom();
                    MainActivity.this.updateNowPlayingUi();
                } else if (MainViews.repeat.getVisibility() == View.VISIBLE) {
                    MainActivity.this.playTrack(MainViews.currentIndex);
                } else if (MainViews.currentIndex < PlayerManager.getInstance().getSongs().size() - 1) {
                    MainActivity.this.playTrack(MainViews.currentIndex + 1);
                    MainViews.currentIndex++;
                } else {
                    MainActivity.this.playTrack(0);
                    MainViews.currentIndex = 0;
                }
                // updateNowPlayingUi runs inside a try here; on the shuffle path it has already
                // run once just above.
                try {
                    MainActivity.this.updateNowPlayingUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PlayerManager.getInstance().setSongTitle(MainViews.song.getText().toString());
                PlayerManager.getInstance().setArtistName(MainViews.artist.getText().toString());
                SongDialogs.onTrackChanged();
            }
        });


        // Bool resources switch drawer items off; nothing shown here makes a hidden item visible
        // again.
        if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
            navMenu.findItem(R.id.nav_more_app).setVisible(false);
        }

        if (!getResources().getBoolean(R.bool.is_rateus_active)) {
            navMenu.findItem(R.id.nav_rate_us).setVisible(false);
        }

        if (!getResources().getBoolean(R.bool.is_love_facebook)) {
            navMenu.findItem(R.id.nav_love_facebook).setVisible(false);
        }
    }

    /**
     * Code 30 rechecks storage permission: if missing it requests with code 10, which
     * onRequestPermissionsResult handles; if granted it reruns initViews. Code 40 hides the
     * settings prompt and restores the tabs, pager, panels and panel height. Other codes,
     * including the equalizer's 0, only reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 30) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                return;
            }
            initViews();
        }
        if (requestCode == 40) {
            MainViews.linearLayoutGotoSetting.setVisibility(View.GONE);
            MainViews.bottomInfoPanel.setVisibility(View.VISIBLE);
            MainViews.expandable.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            MainViews.viewPager.setVisibility(View.VISIBLE);
            slidingPanel.setPanelHeight(songDialogs.getPanelHeight());
        }
    }

    /**
     * Unwinds one level per press: an open drawer closes first; then an expanded or anchored
     * panel, or the queue view with the pager hidden, returns to the collapsed panel and tabs;
     * only after that does the exit flow start. queueOpen and the settings prompt are cleared, and
     * the panel height reset, on every press.
     */
    @Override
    public void onBackPressed() {
        queueOpen = false;
        MainViews.linearLayoutGotoSetting.setVisibility(View.GONE);
        slidingPanel.setPanelHeight(songDialogs.getPanelHeight());
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else if ((slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) || MainViews.viewPager.getVisibility() == View.GONE) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            MainViews.bottomInfoPanel.setVisibility(View.VISIBLE);
            MainViews.expandable.setVisibility(View.GONE);
            if (MainViews.viewPager.getVisibility() == View.GONE) {
                tabLayout.setVisibility(View.VISIBLE);
                MainViews.viewPager.setVisibility(View.VISIBLE);
                MainViews.songListMain.setVisibility(View.GONE);
                MainViews.scrollingLayout.setVisibility(View.GONE);
                searchMenuItem.setVisible(true);
                // The pager was made visible just above, so this check is false and the code after
                // it restores the drawer icon and removes the back-arrow click.
                if (MainViews.viewPager.getVisibility() == View.GONE) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MainActivity.this.onBackPressed();
                        }
                    });
                    return;
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                drawerToggle.setDrawerIndicatorEnabled(true);
                drawerToggle.setToolbarNavigationClickListener(null);
            }
        } else {
            // The current title and artist are saved before leaving, so a rebuilt screen can show
            // them when the song lookup fails.
            PlayerManager.getInstance().setSongTitle(MainViews.song.getText().toString());
            PlayerManager.getInstance().setArtistName(MainViews.artist.getText().toString());

            // From the first tab a new interstitial is loaded and shown once loaded; its dismissal
            // or a load error opens the exit dialog, so the activity ends only through that
            // dialog's exit text. From any other tab, back only switches to the first tab.
            if(MainViews.viewPager.getCurrentItem()==0) {
                interstitialAd = new InterstitialAd(this, getString(R.string.fb_intrestitial));
                interstitialAd.loadAd();
        /*Set Call back listener for Interstitial Ad*/
                   interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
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
                });
            }
            else{
                MainViews.viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Sets the layout, then runs initViews before setupListeners, which needs the views,
     * songDialogs and rateHelper made there. The more-apps dialog then shows only when the bool
     * resource is on, DailyTimer.isDayElapsed reports true and songDialogs.canShowMoreApps agrees;
     * an exception there is printed so onCreate still finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation);

        initViews();
        setupListeners();

        initExtras();

        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active)) {
            if (DailyTimer.isDayElapsed(context)) {
                try {
                    if (songDialogs.canShowMoreApps()) {
                        showMoreAppDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Assigns the static searchMenuItem each time the menu is built and hides it while queueOpen
     * is set; invalidateOptionsMenu from the queue button rebuilds the menu through here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchmenu, menu);

        searchMenuItem = menu.findItem(R.id.menusearch);
        searchMenuItem.setVisible(!queueOpen);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        return true;
    }

    /**
     * The timer dialog is dismissed so its window does not outlive the activity, and the last
     * interstitial is destroyed to release the ad.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerDialog != null && timerDialog.isShowing()) {
            timerDialog.dismiss();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Code 10 grants rerun initViews, and code 20 grants open MoreAppActivity. A denial with
     * rationale asks again with the same code; otherwise a dialog points to app settings. For code
     * 10, an empty result array ends in the catch; for code 20 it does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 10) {
            if (requestCode == 20 && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, MoreAppActivity.class));
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    SongDialogs.requestPermissionWithRationale(this, 20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, getResources().getString(R.string.permission_require));
                } else {
                    SongDialogs.showPermissionSettingsDialog(this, getResources().getString(R.string.permission_intent_setting));
                }
            }
            return;
        }
        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initViews();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                SongDialogs.requestPermissionWithRationale(this, 10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, getResources().getString(R.string.permission_require));
            } else {
                SongDialogs.showPermissionSettingsDialog(this, getResources().getString(R.string.permission_intent_setting));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the exit dialog a way to run the default back handling, which finishes the activity,
     * without passing through the override above.
     */
    public void callSuperBackPress() {
        super.onBackPressed();
    }

    public void rateApp() {
        this.rateHelper.showRateDialog();
    }

    /**
     * When the shuffle icon shows, picks an index from nextInt(size), since (size - 1) + 1 is
     * size: with ten songs any of 0 to 9, the current one included. Otherwise it replays
     * currentIndex. The song list must not be empty, as nextInt throws IllegalArgumentException
     * for a bound of 0.
     */
    public void playRandom() {
        if (MainViews.shuffle.getVisibility() == View.VISIBLE) {
            MainViews.currentIndex = new Random().nextInt((PlayerManager.getInstance().getSongs().size() - 1) + 1);
        }
        playTrack(MainViews.currentIndex);
    }

    /**
     * init runs before showRateDialogIfNeeded, which may show the rate dialog while setupListeners
     * is still running.
     */
    public void initHelpers() {
        this.rateHelper.init();
        this.rateHelper.showRateDialogIfNeeded();
    }

    /**
     * Shows the current song's title and artist from PlayerManager's list at
     * MainViews.currentIndex and starts loading its album art into three views. An index outside
     * the list throws IndexOutOfBoundsException at the first lookup, caught below, leaving every
     * view as it was.
     */
    public void updateNowPlayingUi() {
        try {
            MainViews.song.setText(PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getTitle());
            MainViews.playerSongName.setText(PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getTitle());
            MainViews.artist.setText(PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getArtist());
            // The same album art URI is loaded three times, once per target view, with the
            // launcher icon as the fallback image. The pager image receives the result after
            // toBackgroundBitmap. The loads are tied to the application, since the notification's
            // buttons run this after the screen has closed.
            Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
            long albumId = PlayerManager.getInstance().getSongs().get(MainViews.currentIndex).getAlbumId();
            RequestBuilder<Bitmap> request = Glide.with(getApplicationContext()).asBitmap();
            request.load(ContentUris.withAppendedId(artworkUri, albumId));
            // Each SimpleTarget sets its view only when a bitmap arrives, which can be after this
            // method has returned.
            request.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(new SimpleTarget<Bitmap>() {
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    MainViews.albumArt.setImageBitmap(resource);
                }
            });
            request = Glide.with(getApplicationContext()).asBitmap();
            request.load(ContentUris.withAppendedId(artworkUri, albumId));
            request.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(new SimpleTarget<Bitmap>() {
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    MainViews.pagerImage.setImageBitmap(SongDialogs.toBackgroundBitmap(MainActivity.this, resource));
                }
            });
            request = Glide.with(getApplicationContext()).asBitmap();
            request.load(ContentUris.withAppendedId(artworkUri, albumId));
            request.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(new SimpleTarget<Bitmap>() {
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    MainViews.albumArtCircular.setImageBitmap(resource);
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
