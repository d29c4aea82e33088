/*
 * Lists the device's songs in a RecyclerView, filters them from the toolbar search and plays the
 * whole list from the tapped song. onCreateView finds the recycler view, then setup creates the
 * helpers, layout manager and SearchView, and loadSongs queries the songs with
 * MainViews.defaultSort and builds the adapter. onCreateOptionsMenu later reuses that SearchView.
 * On a first load, while the song title still shows its placeholder, the list and first song are
 * pushed into PlayerManager and the player views. Renames and reloads query the songs again and
 * replace the adapter, with the selection cleared first.
 */
package app.fragments;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.R;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import app.adapters.SongListAdapter;
import app.dialogs.MainViews;
import app.dialogs.Notifier;
import app.dialogs.SongDialogs;
import app.helpers.ActivityHelper;
import app.listeners.FragmentCallback;
import app.listeners.ItemClickListener;
import app.player.PlayerManager;
import app.player.Song;
import player.Activitys.MainActivity;
import player.Services.SongService;

/**
 * Passes itself as both callback and item listener to each SongListAdapter it builds, so taps and
 * renames in the list come back here.
 */
public class SongsFragment extends Fragment implements FragmentCallback, SearchView.OnQueryTextListener, ItemClickListener {
    /**
     * Static and replaced, not updated, on each query, so anything holding an older reference
     * keeps the old list.
     */
    public static ArrayList<Song> songs;
    public static RecyclerView songRecyclerView;
    public static SongListAdapter songListAdapter;
    SongDialogs helper;
    FragmentCallback listener;
    ItemClickListener itemListener;
    SearchView searchView;
    MenuItem searchItem;
    private AdView adView;

    @Override
    public void playSongs(ArrayList<Song> songList, int position) {
        // Picks from this list always count as song list plays, so the favourites and playlist
        // flags are cleared.
        PlayerManager.getInstance().setFromSongList(true);
        PlayerManager.getInstance().setFromFavourites(false);
        PlayerManager.getInstance().setFromPlaylist(false);
        PlayerManager.getInstance().setSource("songList");
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent service = new Intent(getActivity(), SongService.class);
        getActivity().startService(service);
        Notifier.sendAction(getActivity().getResources().getString(R.string.play));
        // The tapped list becomes both the current and the playing list before the now-playing
        // position is set.
        PlayerManager.getInstance().setCurrentList(songList);
        PlayerManager.getInstance().setPlayingList(songList);
        PlayerManager.getInstance().setPlaying(true);
        // playSong takes MainViews.currentIndex rather than position, after setNowPlaying has seen
        // position.
        helper.setNowPlaying(PlayerManager.getInstance().getPlayingList(), position);
        helper.playSong(MainViews.currentIndex, PlayerManager.getInstance().getPlayingList());
    }

    @Override
    public void renameSong(int position, String oldName, String newName) {
        // The selection is cleared on the old adapter before it is replaced below.
        songListAdapter.clearSelection();
        songs = helper.querySongs(getActivity(), MainViews.defaultSort);
        // apply the new title to the songs that had the old one
        for (int a = 0; a < songs.size(); a++) {
            // Matching is by exact title, so every song with the old title is renamed in this
            // list; two songs titled Intro renamed to Opening both change.
            if (oldName.equals(songs.get(a).getTitle())) {
                songs.get(a).setTitle(newName);
            }
        }
        songListAdapter = new SongListAdapter(getActivity(), songs, listener, itemListener, false);
        songRecyclerView.setAdapter(songListAdapter);
    }

    /**
     * Must run after songRecyclerView is found and before loadSongs and onCreateOptionsMenu, which
     * use the helper, listeners and searchView made here.
     */
    public void setup() {
        helper = new SongDialogs(getActivity());
        ArrayList<Song> customSongs = new ArrayList<>();
        listener = this;
        itemListener = this;
        ActivityHelper helper = new ActivityHelper(getActivity());
        songs = new ArrayList<>();
        // setHasFixedSize tells RecyclerView that content changes will not resize the view itself,
        // so it can skip a full relayout.
        songRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        songRecyclerView.setHasFixedSize(true);
        // Built here with the action bar's themed context so onCreateOptionsMenu can attach this
        // same instance.
        searchView = new SearchView(((MainActivity)getActivity()).getSupportActionBar().getThemedContext());
    }

    @Override
    public void reloadSongs(int position) {
        // query the songs again to show deleted, added or renamed songs
        songListAdapter.resetSelection();
        songs = helper.querySongs(getActivity(), MainViews.defaultSort);
        songListAdapter = new SongListAdapter(getActivity(), songs, listener, itemListener, false);
        songRecyclerView.setAdapter(songListAdapter);
        SongDialogs.refreshSongLists ();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Guarded because the adapter is only assigned by loadSongs, renameSong and reloadSongs.
        if (songListAdapter != null) {
            songListAdapter.getFilter().filter(newText);
        }
        return false;
    }

    public void loadSongs() {
        songs = helper.querySongs(getActivity(), MainViews.defaultSort);
        songListAdapter = new SongListAdapter (getActivity(), songs, listener, itemListener, false);
        songRecyclerView.setAdapter (songListAdapter);
        // while the title still shows the placeholder text, show the first song as default
        if (MainViews.song.getText().equals(getResources().getString(R.string.song_name))) {
            // The whole list is handed to PlayerManager even when empty; the reads of song 0 below
            // then throw and are caught, leaving the placeholder title.
            PlayerManager.getInstance().setCurrentList(songs);
            PlayerManager.getInstance().setPlayingList(songs);
            try {
                MainViews.song.setText(songs.get(0).getTitle());
                MainViews.playerSongName.setText(songs.get(0).getTitle());
                MainViews.artist.setText(songs.get(0).getArtist());
                // Same album art URI scheme as in PlaylistFragment.playSongs: the album id
                // appended to the media store album art path.
                Uri imageUri = ContentUris.withAppendedId (Uri.parse("content://media/external/audio/albumart"), songs.get(0).getAlbumId());
                com.bumptech.glide.Glide.with(getContext())
                        .load(imageUri)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                        .into(MainViews.albumArt);
                // The same image is loaded again into the circular art view.
                com.bumptech.glide.Glide.with(getContext())
                        .load(imageUri)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                        .into(MainViews.albumArtCircular);
                RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(getContext()).asBitmap ();
                request.load (imageUri);
                // load the album art as a bitmap and show it blurred in the background
                request.apply(
                        new com.bumptech.glide.request.RequestOptions()
                                .placeholder(R.mipmap.ic_launcher)
                        )
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap> () {

                            @Override
                            public void onResourceReady (Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                MainViews.pagerImage.setImageBitmap(SongDialogs.blurBitmap(SongsFragment.this.getContext (), bitmap));
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // show the back arrow while the main layout is hidden
        if (MainViews.viewPager.getVisibility() == View.GONE) {
            MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override public void onClick (View v) {

                    getActivity().onBackPressed();
                }
            });
        } else {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
            MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
        }
    }

    @Override public boolean onQueryTextSubmit(String query) { return false; }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setHasOptionsMenu (true);
    }

    /**
     * Attaches the SearchView made in setup instead of creating a new one, so the same instance
     * serves each menu build.
     */
    @Override public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        searchItem = menu.findItem(R.id.menusearch);

        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override public void onClick (View v) {
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view =  inflater.inflate(R.layout.fragment_songs, container, false);
        songRecyclerView = view.findViewById(R.id.rv_songlist);
        adView = new AdView(getContext(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        // Add the ad view to the layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        // setup must come before loadSongs, which needs the helper and listeners that setup
        // creates.
        setup();
        loadSongs();
        return view;

    }

    // The banner made in onCreateView is released with its view; the next view makes its own.
    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }
}
