/*
 * Lists the device's artists and, when a row is tapped, swaps the main tabs for that artist's
 * songs under album art with a parallax header. loadArtists splits the artist-sorted query from
 * SongDialogs into runs of one artist. It also attaches the ListView click handler, which builds
 * artistSongs by matching each song's artist name against selectedArtist. The fragment is its own
 * song and click listener, so adapters call back into renameSong, playSongs and reloadSongs.
 * artistSongs, artistGroups and songAdapter are static. renameSong also writes SongsFragment's
 * static song list and adapter, and initialize must run before loadArtists.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.GalnoTec.MusicPlayer.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import app.adapters.ArtistGroupAdapter;
import app.adapters.PlaylistSongAdapter;
import app.adapters.SongListAdapter;
import app.player.PlayerManager;
import app.player.Song;
import app.dialogs.MainViews;
import app.dialogs.Notifier;
import app.dialogs.SongDialogs;
import app.helpers.ActivityHelper;
import app.listeners.FragmentCallback;
import app.listeners.ItemClickListener;
import player.Activitys.MainActivity;
import player.Services.SongService;

public class ArtistFragment extends Fragment implements FragmentCallback, SearchView.OnQueryTextListener, ItemClickListener
{

    /**
     * initialize removes this list's dividers, so it must be found before initialize runs.
     */
    ListView artistList;

    public ArtistFragment()
    {

    }

    /**
     * Static; every artist open and reload replaces it, and it stays null until the first open,
     * which onQueryTextChange checks.
     */
    public  static  PlaylistSongAdapter songAdapter;

    /**
     * Set only by renameSong, where the same adapter also becomes the songs tab's adapter.
     */
    SongListAdapter artistSongAdapter;
    ArtistGroupAdapter artistAdapter;
    /**
     * Name of the open artist; it stays empty until a row is tapped, and reloadSongs selects songs
     * by it again.
     */
    String selectedArtist = "";
    SongDialogs songRepository;
     ArrayList<Song> songs;

     FragmentCallback songListener;
    ItemClickListener clickListener;
    private AdView bannerAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_artitst, container, false);


        artistList = view.findViewById(R.id.lv_artist_list);



        //Activate Banner Ad
        bannerAd = new AdView(getContext(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();


        // initialize must come before loadArtists, since it creates songRepository and the empty
        // artistGroups and uses artistList.
        initialize();
        loadArtists();

        return view;
    }

    /**
     * pos indexes artistSongs. The global song list in SongsFragment is then reloaded, and every
     * song whose title equals oldName gets the new title, not only the one at pos.
     * SongsFragment.songRecyclerView must already exist.
     */
    @Override
    public void renameSong(final int pos, final String oldName, final String newName)
    {
        artistSongs.get(pos).setTitle(newName);

        songAdapter.updateSongs();
        songAdapter.refresh();

        // The query result replaces SongsFragment.songs outright, and the loop then copies the new
        // title onto the matching entries.
        SongsFragment.songs = songRepository.querySongs(getActivity(), MainViews.defaultSort);

        for (int i =0; i<SongsFragment.songs.size(); i++)
        {
            if(oldName.equals(SongsFragment.songs.get(i).getTitle()))
            {
                SongsFragment.songs.get(i).setTitle(newName);
            }
        }

       // This adapter is kept in artistSongAdapter and SongsFragment.songListAdapter, so the search
       // text of either tab filters the songs tab.
       artistSongAdapter = SongsFragment.songListAdapter = new SongListAdapter(getActivity(), SongsFragment.songs, songListener, clickListener, false);
        SongsFragment.songRecyclerView.setAdapter(artistSongAdapter);


    }

    /**
     * One inner list per artist, built by loadArtists; it is static and reset to empty in
     * initialize.
     */
    public static  ArrayList<ArrayList<Song>> artistGroups;
    /**
     * Songs of the open artist: a new list on each row click, cleared and refilled by reloadSongs,
     * and indexed by renameSong.
     */
    public static  ArrayList<Song>artistSongs;

    @Override
    public void playSongs(ArrayList<Song> songList, final int selectedPos)
    {
        // Records in the player that playback comes from an artist list, and clears the album and
        // playlist flags.
        PlayerManager.getInstance().setPlaylistType("artistList");
        PlayerManager.getInstance().setFromArtist(true);
        PlayerManager.getInstance().setFromAlbum(false);
        PlayerManager.getInstance().setFromPlaylist(false);

        View view = getActivity().getCurrentFocus();

        if (view != null)
        {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Starts the service before the song list is handed to the player; if it is already
        // running, Android only delivers another start.
        Intent i = new Intent(getActivity(), SongService.class);
        getActivity().startService(i);

        Notifier.updateNotification(getActivity().getResources().getString(R.string.play));
        PlayerManager.getInstance().setPlaying(true);

        // songList is passed as both the current and the original list, and the repository then
        // plays index selectedPos and refreshes the queue view.
        PlayerManager.getInstance().setSongList(songList);
        PlayerManager.getInstance().setOriginalSongList(songList);

       songRepository.playSong(PlayerManager.getInstance().getSongList(), selectedPos);
       songRepository.updateQueue(MainViews.songListMain, PlayerManager.getInstance().getSongList());


    }

    public void initialize()
    {

        songRepository = new SongDialogs( getActivity());

        // The new ActivityHelper is not stored; calling its constructor with the activity is its
        // only use here.
        new ActivityHelper( getActivity());

        songs = new ArrayList<>();
        artistSongs = new ArrayList<>();
        artistGroups = new ArrayList<>();

       songListener = this;
        clickListener = this;
        // Passing null removes the separators between artist rows.
        artistList.setDivider(null);

    }

    @Override
    public void reloadSongs(int pos)
    {
        // Refills artistSongs in place from a fresh default-sorted query for selectedArtist. It
        // then puts a new adapter on the shared song list view and re-marks the playing position.
        artistSongs.clear();

       ArrayList<Song>  allSongs  = songRepository.querySongs(getActivity(), MainViews.defaultSort);

        for (int i = 0; i< allSongs.size(); i++)
        {if(selectedArtist.equals(allSongs.get(i).getArtist()))
        {artistSongs.add(allSongs.get(i));}}


        songAdapter = new PlaylistSongAdapter(getActivity(), artistSongs, songListener, false, clickListener);
        MainViews.songList.setAdapter(songAdapter);
        songRepository.setDisplayedSongs(artistSongs);
        songAdapter.updatePlayingPosition();


    }

    /**
     * For example, with artists sorted X, Y, Y: i=0 starts [X]. At i=1 the artist differs, so [X]
     * is stored and [Y] starts; i=2 joins it and, being last, [Y, Y] is stored. An empty query
     * sets no adapter, but the click listener below is still attached.
     */
    public void loadArtists()
    {
        songs  = songRepository.querySongs(getActivity(), MainViews.sortByArtist);

        if (songs.size()>0)
        {
            ArrayList<Song> group = new ArrayList<>();

            // Songs come sorted by artist; consecutive songs of one artist form a group
            for (int i = 0; i< songs.size(); i++)
            {if(i!=0)
            {
                // Each song is compared only with the group's first song, so an artist whose songs
                // are not adjacent forms more than one group. getArtist must not be null on that
                // first song.
                if (!group.get(0).getArtist().equals(songs.get(i).getArtist()))
                {
                    artistGroups.add(group);
                    group = new ArrayList<>();
                }}
                group.add(songs.get(i));

                if (i == songs.size()-1)
                    artistGroups.add(group);
            }

            // No listener goes to this adapter; row taps are handled by the ListView listener set
            // below.
            artistAdapter = new ArtistGroupAdapter(getActivity(), artistGroups);
            artistList.setAdapter(artistAdapter);

        }

        // Runs on each row tap, reading the tapped group through the adapter so that filtering is
        // respected.
        artistList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long id)
            {

                // Uses the tapped row's window token to hide the keyboard, rather than the focused
                // view as in playSongs.
                if (view != null)
                {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Swaps the tab pager for the artist detail layout; the back-arrow check below
                // reads viewPager's visibility set here.
                MainActivity.tabLayout.setVisibility(View.GONE);
                MainViews.songListMain.setVisibility(View.GONE);
                MainViews.viewPager.setVisibility(View.GONE);
                MainViews.scrollingLayout.setVisibility(View.VISIBLE);

                // pos from the ListView indexes the list as filtered, so the group comes from the
                // adapter.
                selectedArtist = artistAdapter.getItem(pos).get(0).getArtist();

                MainViews.albumArtist.setText(selectedArtist);


                artistSongs = new ArrayList<>();

                // Songs are matched by exact artist name, in MainViews.defaultSort order.
                ArrayList<Song>  allSongs  = songRepository.querySongs(getActivity(), MainViews.defaultSort);

                for (int i = 0; i< allSongs.size(); i++)
                {if(selectedArtist.equals(allSongs.get(i).getArtist()))
                {artistSongs.add(allSongs.get(i));}}

                // The art comes from the first song in the tapped group, so an album id of 42
                // loads .../albumart/42. The launcher icon is shown as the placeholder.
                Uri uri = ContentUris.withAppendedId
                        (Uri.parse("content://media/external/audio/albumart"), artistAdapter.getItem(pos).get(0).getAlbumId());
                com.bumptech.glide.Glide.with(getActivity()).load(uri)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                        .into(MainViews.backgroundImage);

                // songListener and clickListener send the song rows' callbacks back to this
                // fragment.
                songAdapter = new PlaylistSongAdapter(getActivity(), artistSongs, songListener, false, clickListener);
                MainViews.songList.setAdapter(songAdapter);

                MainViews.scrollingLayout.addBehavior(MainViews.scroll, new jp.satorufujiwara.scrolling.behavior.ParallaxBehavior());

                // The repository is told which songs are on screen, and the playlist name is set
                // to empty because the list is an artist's.
                songRepository.setDisplayedSongs(artistSongs);
                PlayerManager.getInstance().setPlaylistName("");

                // Show a back arrow instead of the drawer icon while the artist is open
                if (MainViews.viewPager.getVisibility() == View.GONE)
                {
                    // Tapping the arrow now runs the activity's onBackPressed instead of opening
                    // the drawer.
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                    (( androidx.appcompat.app.AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            getActivity().onBackPressed();
                        }
                    });

                }
                else
                {
                    (( androidx.appcompat.app.AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
                }


            }
        });


    }


    MenuItem searchItem;

    /**
     * Opting into the options menu is what makes onCreateOptionsMenu run and install the search
     * view.
     */
    @Override public void onCreate( Bundle savedInstanceState)
    {super.onCreate(savedInstanceState);setHasOptionsMenu(true);}

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater)
    {
        // The menu must already contain menusearch; its action view becomes a SearchView whose
        // text changes come to onQueryTextChange.
        searchItem = menu.findItem(R.id.menusearch);


         // The cast requires the fragment to be hosted by MainActivity.
         androidx.appcompat.app.AppCompatActivity activity = (MainActivity) getActivity();
        SearchView searchView = new SearchView( activity.getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);

        searchView.setOnSearchClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returning false leaves submit to the SearchView default; filtering happens on each text
     * change instead.
     */
    @Override
    public boolean onQueryTextSubmit(String query)
    {return false;}

    /**
     * The same text filters up to three lists: the artist list, the songs tab's adapter if
     * renameSong made one here, and the open artist's songs. Each adapter is filtered only if it
     * has been created.
     */
    @Override
    public boolean onQueryTextChange(String newText)
    {
        if (artistAdapter != null)
        {artistAdapter.getFilter().filter(newText);}

        if (artistSongAdapter != null)
        {artistSongAdapter.getFilter().filter(newText);}

        if (songAdapter != null)
        {songAdapter.getFilter().filter(newText);}

        return false;
    }


    // The banner made in onCreateView is released with its view; the next view makes its own.
    @Override
    public void onDestroyView() {
        bannerAd.destroy();
        super.onDestroyView();
    }
}
