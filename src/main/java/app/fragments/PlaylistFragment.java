/*
 * Shows the saved playlists from PlaylistDatabase plus a card for the player's current list, and
 * plays songs picked from either. onCreateView finds the views, then setup creates the helpers,
 * database and empty lists, and setListeners loads the sorted playlists and wires the row and card
 * clicks. Opening a playlist or the card hides the tabs and view pager and fills a song view. The
 * showingCurrentList flag recorded there decides how playSongs labels the source in PlayerManager.
 * Search text goes to every adapter that exists, and the playlist and song lists live in static
 * fields reachable from other classes.
 */
package app.fragments;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.GalnoTec.MusicPlayer.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import androidx.core.view.MenuItemCompat;

import java.io.File;
import java.util.ArrayList;

import app.adapters.PlaylistAdapter;
import app.adapters.PlaylistSongAdapter;
import app.adapters.SongListAdapter;
import database.PlaylistDatabase;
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
 * Passes itself as both callback and item listener to the adapters it builds, so song taps and
 * renames in those lists call back into playSongs and renameSong here.
 */
public class PlaylistFragment extends Fragment implements FragmentCallback, SearchView.OnQueryTextListener, ItemClickListener {
    /**
     * Static so other classes can reach them; playlists holds one Song entry per playlist, read
     * through getPlaylistName, and playlistSongs holds the songs of the playlist last opened or
     * reloaded.
     */
    public static ArrayList<Song> playlists, playlistSongs;
    public static ListView playlistView;
    SongDialogs helper;
    FragmentCallback listener;
    ItemClickListener itemListener;
    PlaylistDatabase database;
    MenuItem searchItem;
    PlaylistAdapter playlistAdapter;
    /**
     * Null until a playlist is opened or reloadSongs succeeds, and replaced with a new adapter
     * each time.
     */
    public static PlaylistSongAdapter songAdapter;
    /**
     * Null until the current list card is tapped; each tap builds a fresh adapter over
     * PlayerManager's current list.
     */
    public static SongListAdapter currentListAdapter;
    CardView currentListCard;
    TextView currentListTitle;
    /**
     * A playlist row click clears showingCurrentList and the current list card sets it. playSongs
     * reads it to pick the source flags, renameSong to redraw the list shown.
     */
    boolean showingCurrentList = false;
    private AdView adView;

    @Override
    public void renameSong(int position, String oldName, String newName) {
        // the rename was made in the list shown: the current list or an opened playlist
        if (showingCurrentList) {
            // Only the selection is cleared here; the current list's contents come from
            // PlayerManager and are not queried again.
            currentListAdapter.clearSelection();
        } else {
            // clearChecked runs before refresh, so the redrawn playlist rows show no checked
            // items.
            songAdapter.clearChecked();
            songAdapter.refresh();
        }
    }

    @Override
    public void playSongs(ArrayList<Song> songArrayList, int position) {
        // The source is set to songList in both branches; only the three from flags below differ.
        PlayerManager.getInstance().setSource("songList");
        // With the current list open, the song counts as coming from the song list. Otherwise it
        // counts as a playlist song. The favourites flag is cleared in both branches.
        if (showingCurrentList) {
            PlayerManager.getInstance().setFromSongList(true);
            PlayerManager.getInstance().setFromFavourites(false);
            PlayerManager.getInstance().setFromPlaylist(false);
        } else {
            PlayerManager.getInstance().setFromSongList(false);
            PlayerManager.getInstance().setFromFavourites(false);
            PlayerManager.getInstance().setFromPlaylist(true);
        }
        // Captured before the art load so the keyboard can be hidden from whichever view had
        // focus.
        View view = getActivity ().getCurrentFocus ();
        try {
            // The album id is appended to the media store album art URI, so id 12 gets /12 added
            // to the path; an index out of range or any other exception while building the request
            // is caught, so playback still starts.
            Uri imageUri = ContentUris.withAppendedId (Uri.parse ("content://media/external/audio/albumart"), songArrayList.get (position).getAlbumId ());
            com.bumptech.glide.Glide.with(getActivity ())
                    .load(imageUri)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(MainViews.albumArt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // hide the keyboard
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity ().getSystemService (Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow (view.getWindowToken (), 0);
        }
        // SongService is started on each pick; startService on a service that is already running
        // delivers the intent to it again rather than creating a second instance.
        Intent service = new Intent (getActivity(), SongService.class);
        getActivity().startService(service);
        Notifier.sendAction(getActivity().getResources().getString(R.string.play));
        PlayerManager.getInstance().setPlaying(true);
        // The list tapped, an opened playlist or the current list, becomes the playing list.
        PlayerManager.getInstance().setCurrentList(songArrayList);
        PlayerManager.getInstance().setPlayingList(songArrayList);
        // playSong is given MainViews.currentIndex rather than position itself, and runs after
        // setNowPlaying has seen position.
        helper.setNowPlaying(PlayerManager.getInstance().getPlayingList(), position);
        helper.playSong(MainViews.currentIndex, PlayerManager.getInstance().getPlayingList());
    }

    /**
     * Must run after onCreateView has found playlistView, since it sets that view's divider; it
     * also replaces both static lists with empty ones.
     */
    public void setup() {
        // create the helpers and listeners and reset the lists
        helper = new SongDialogs (getActivity());
        ActivityHelper helper = new ActivityHelper (getActivity());
        listener = this;
        itemListener = this;
        database = new PlaylistDatabase(getActivity ());
        playlists = new ArrayList<>();
        playlistSongs = new ArrayList<>();
        PlaylistFragment.playlistView.setDivider(null);
    }

    /**
     * position indexes the playlists as sorted by sortByArtist below, not in database order.
     */
    @Override
    public void reloadSongs(int position) {
        // reload the playlists and the songs of the playlist at this position; a position that
        // no longer holds a playlist (the last one deleted) leaves the songs list empty
        playlists = database.getPlaylists();
        helper.sortByArtist(playlists);
        // A new adapter is built on every reload, so a search filter applied to the old one is not
        // carried over.
        playlistAdapter = new PlaylistAdapter(getActivity(), playlists, true, itemListener);
        PlaylistFragment.playlistView.setAdapter(playlistAdapter);
        try {
            playlistSongs = database.getPlaylistSongs(PlaylistFragment.playlists.get(position).getPlaylistName ());
            songAdapter = new PlaylistSongAdapter(getActivity(), playlistSongs, listener, true, itemListener);
            MainViews.songList.setAdapter(songAdapter);
            // resetChecked runs after the adapter is attached, so the reloaded playlist starts
            // with nothing checked.
            songAdapter.resetChecked();
        } catch (Exception e) {
            e.printStackTrace();
            playlistSongs = new ArrayList<>();
            MainViews.songList.removeAllViews();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // since i use more than one adapter in this class to handle search function
        // they need to be tested to avoid crashes
        if (currentListAdapter != null) {
            currentListAdapter.getFilter().filter(newText);
        }
        if (playlistAdapter != null) {
            playlistAdapter.getFilter().filter(newText);
        }
        if (songAdapter != null) {
            songAdapter.getFilter().filter(newText);
        }
        // Returning false leaves the SearchView to carry on with its own handling of the text.
        return false;
    }

    /**
     * Loads and sorts the playlists into a new adapter, then registers the playlist row and
     * current list card clicks.
     */
    public void setListeners() {
        playlists = database.getPlaylists();
        helper.sortByArtist(playlists);
        playlistAdapter = new PlaylistAdapter(getActivity(), playlists, true, itemListener);
        PlaylistFragment.playlistView.setAdapter(playlistAdapter);
        playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The view parameter is reused to hold the focused view, only to hide the
                // keyboard.
                view = getActivity ().getCurrentFocus ();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity ().getSystemService (Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow (view.getWindowToken (), 0);

                }
                try {
                    // The playlist is taken from playlistAdapter.getItem(position), the same item
                    // used for the header and for removals below; if this throws, playlistSongs
                    // keeps its previous contents and the header is unchanged.
                    playlistSongs = database.getPlaylistSongs(playlistAdapter.getItem(position).getPlaylistName ());
                    MainViews.albumArtist.setText(playlistAdapter.getItem(position).getPlaylistName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tabs, main song list and pager are hidden and the scrolling layout shown,
                // switching the screen to the playlist's songs.
                MainActivity.tabLayout.setVisibility(View.GONE);
                MainViews.songListMain.setVisibility(View.GONE);
                MainViews.viewPager.setVisibility(View.GONE);
                MainViews.scrollingLayout.setVisibility(View.VISIBLE);
                // drop the songs whose files no longer exist
                for (int a = 0; a < playlistSongs.size(); a++) {
                    File file = new File (playlistSongs.get(a).getPath());
                    if (!file.exists()) {
                        // The missing song is removed from the database by title and playlist name
                        // as well as from the list in memory, so it stays gone on the next open.
                        database.removeSong (playlistSongs.get(a).getTitle(), playlistAdapter.getItem(position).getPlaylistName());
                        playlistSongs.remove (a);
                        // Stepping back keeps the next song, which shifted into slot a, from being
                        // skipped; with songs 0 and 1 both missing, 0 is removed, a returns to 0
                        // and the old song 1 is checked there.
                        a--;
                    }
                }
                songAdapter = new PlaylistSongAdapter(getActivity(), playlistSongs, listener, true, itemListener);
                MainViews.songList.setAdapter(songAdapter);
                MainViews.scrollingLayout.addBehavior(MainViews.scroll, new jp.satorufujiwara.scrolling.behavior.ParallaxBehavior());
                helper.sortByTitle(playlistSongs);
                PlayerManager.getInstance().setPlaylistName("");
                // The pager was hidden above, so the first branch runs: the drawer icon becomes an
                // up arrow whose click goes back through the activity.
                if (MainViews.viewPager.getVisibility() == View.GONE) {
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().onBackPressed();
                        }
                    });
                } else {
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
                }
                // Cleared here so that later picks from this list are treated as playlist songs in
                // playSongs.
                showingCurrentList = false;
            }
        });
        currentListCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view = getActivity ().getCurrentFocus ();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity ().getSystemService (Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow (view.getWindowToken (), 0);
                }
                MainActivity.tabLayout.setVisibility(View.GONE);
                MainViews.songListMain.setVisibility(View.VISIBLE);
                MainViews.viewPager.setVisibility(View.GONE);
                // Built with no item listener and shown in songListMain each time the card is
                // tapped.
                currentListAdapter = new SongListAdapter(getActivity(), PlayerManager.getInstance().getCurrentList(), listener, null, false);
                MainViews.songListMain.setAdapter(currentListAdapter);
                // An empty list is still shown; the toast only tells the user why it has no rows.
                if (PlayerManager.getInstance().getCurrentList().size() == 0) {
                    Toast.makeText(getActivity(), "Current song list is Empty", Toast.LENGTH_SHORT).show();
                }
                if (MainViews.viewPager.getVisibility() == View.GONE) {
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().onBackPressed();
                        }
                    });
                } else {
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
                }
                showingCurrentList = true;
            }
        });
    }

    // submitting a search does nothing extra
    @Override public boolean onQueryTextSubmit(String query) { return false; }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu (true);
    }

    /**
     * The SearchView is made with the action bar's themed context so it matches the toolbar, and a
     * new one is created each time the menu is built.
     */
    @Override public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        // put a search view into the search menu item
        searchItem = menu.findItem(R.id.menusearch);
        SearchView searchView = new SearchView(((MainActivity)getActivity()).getSupportActionBar().getThemedContext());
        // IF_ROOM with COLLAPSE_ACTION_VIEW puts the item in the toolbar when space allows and
        // expands it into the search field on tap.
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        searchView.setOnQueryTextListener(this);
        // Not iconified, so once expanded the field shows open rather than as an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // here i inflate the layout of this class and register its views
        View view;
        view = inflater.inflate(R.layout.fragment_playlist, container, false);
        currentListTitle = view.findViewById(R.id.tv_currunt_list);
        currentListCard = view.findViewById(R.id.cv_current_list);
        playlistView = view.findViewById(R.id.lv_playlist_fragment);
        // The ad unit id comes from the fb_banner string resource, and the banner is 50dp tall.
        adView = new AdView(getContext(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        // Add the ad view to the layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        // setup must come before setListeners, which reads the database, helper and listeners that
        // setup creates.
        setup();
        setListeners();
        return view;
    }

    // The banner made in onCreateView is released with its view; the next view makes its own.
    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }
}
