/*
 * Shows the device's songs grouped by album in a two-column grid. On a click, it swaps the main
 * tabs for one album's song list, with the album art as a parallax header. loadAlbums splits the
 * album-sorted query from SongDialogs into runs of one album. openAlbum and reloadSongs build
 * albumSongs by matching each song's album name against selectedAlbum. The fragment is its own
 * album, song and click listener, so adapters call back into openAlbum, renameSong, playSongs and
 * reloadSongs. albumSongs, albumGroups and songAdapter are static and outlive the instance, and
 * initialize must run before loadAlbums.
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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import app.adapters.AlbumGroupAdapter;
import app.adapters.PlaylistSongAdapter;
import app.player.PlayerManager;
import app.player.Song;
import app.dialogs.MainViews;
import app.dialogs.Notifier;
import app.dialogs.SongDialogs;
import app.helpers.ActivityHelper;
import app.listeners.AlbumListener;
import app.listeners.FragmentCallback;
import app.listeners.ItemClickListener;
import player.Activitys.MainActivity;
import player.Services.SongService;

public class AlbumFragment extends Fragment implements AlbumListener, FragmentCallback, SearchView.OnQueryTextListener, ItemClickListener
{
    /**
     * Created per view in onCreateView and destroyed in onDestroyView; it is null before the first
     * view exists.
     */
    private AdView bannerAd;

    public AlbumFragment()
    {

    }
    RecyclerView albumView;
    /**
     * Static, so it can be reached without the fragment instance. openAlbum and reloadSongs
     * replace it with a new adapter, and it stays null until the first album is opened, which
     * onQueryTextChange checks.
     */
    public static PlaylistSongAdapter songAdapter;
     AlbumGroupAdapter albumAdapter;
    /**
     * Name of the open album; it stays the empty string until openAlbum runs, and reloadSongs
     * selects songs by it again.
     */
    String selectedAlbum = "";
      ArrayList<Song> songs;
      SongDialogs songRepository;
     /**
      * initialize sets these three to this, and they are handed to the adapters so their callbacks
      * land back in this fragment.
      */
     AlbumListener albumListener;
     FragmentCallback songListener;
    ItemClickListener clickListener;


@Nullable
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_album, container, false);


    albumView = view.findViewById(R.id.rv_albumView);
    // Two columns per row; setHasFixedSize tells the RecyclerView that content changes do not
    // change its own size.
    albumView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    albumView.setHasFixedSize(true);
//Activate Banner Ad
    bannerAd = new AdView(getContext(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
    // The layout must contain a LinearLayout with id banner_container for this cast and addView to
    // work.
    LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container);
    adContainer.addView(bannerAd);
    bannerAd.loadAd();

    // initialize has to come first, because loadAlbums uses songRepository and appends into
    // albumGroups. initialize replaces albumGroups with an empty list, so a new view does not add
    // the groups to the old static list a second time.
    initialize();
    loadAlbums();

    return view;
}

    @Override
    public void renameSong(final int pos, final String oldName, final String newName)
    {
        // pos indexes albumSongs, the open album's list. Only the in-memory Song is retitled
        // before the adapter is told to pick up the change.
        albumSongs.get(pos).setTitle(newName);

        songAdapter.updateSongs();
        songAdapter.refresh();



    }

    /**
     * Each inner list is one album's run of songs from loadAlbums; it is static and reset to empty
     * in initialize.
     */
    public static  ArrayList<ArrayList<Song>> albumGroups;
    @Override
    public void openAlbum(Song song,final int pos)
    {


        // Hides the keyboard, for example when the search field still has focus as an album is
        // tapped.
        View view = getActivity().getCurrentFocus();

        if (view != null)
        {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        // Swaps the tab pager for the album detail layout; the back-arrow check below reads
        // viewPager's visibility set here.
        MainActivity.tabLayout.setVisibility(View.GONE);
        MainViews.songListMain.setVisibility(View.GONE);
        MainViews.viewPager.setVisibility(View.GONE);
        MainViews.scrollingLayout.setVisibility(View.VISIBLE);

         // song is the first song of the clicked album; pos indexes the grid as filtered, so the
         // name and the art id both come from song.
         selectedAlbum = song.getAlbum();

        MainViews.albumArtist.setText(selectedAlbum);


        // A fresh list on each open; reloadSongs later clears and refills this same list.
        albumSongs = new ArrayList<>();

        // Songs are matched by exact album name in MainViews.defaultSort order, so any two albums
        // sharing a name both land in this list.
        ArrayList<Song> allSongs  = songRepository.querySongs(getActivity(), MainViews.defaultSort);

        for (int i = 0; i< allSongs.size(); i++)
        {if(selectedAlbum.equals(allSongs.get(i).getAlbum()))
        {albumSongs.add(allSongs.get(i));}}

        // Appends the album id to the media store albumart path, so id 42 gives .../albumart/42.
        // Glide shows the launcher icon while loading and, with no error drawable set, also on
        // failure.
        Uri uri = ContentUris.withAppendedId
                (Uri.parse("content://media/external/audio/albumart"), song.getAlbumId());
        com.bumptech.glide.Glide.with(getActivity()).load(uri)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(MainViews.backgroundImage);

        // songListener and clickListener send rename, play and click callbacks from the song rows
        // back to this fragment.
        songAdapter = new PlaylistSongAdapter(getActivity(), albumSongs, songListener, false, clickListener);
        MainViews.songList.setAdapter(songAdapter);

        MainViews.scrollingLayout.addBehavior(MainViews.scroll, new jp.satorufujiwara.scrolling.behavior.ParallaxBehavior());

        // The repository is told which songs are on screen, and the player's playlist name is set
        // to empty because the list shown is an album.
        songRepository.setDisplayedSongs(albumSongs);
        PlayerManager.getInstance().setPlaylistName("");

        // Show a back arrow instead of the drawer icon while the album is open
        if (MainViews.viewPager.getVisibility() == View.GONE)
        {
            // Tapping the arrow now runs the activity's onBackPressed instead of opening the
            // drawer.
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

    @Override
    public void reloadSongs(int pos)
    {

        // Refills albumSongs in place from a fresh default-sorted query for selectedAlbum. It then
        // puts a new adapter on the shared song list view and re-marks the playing position.
        albumSongs.clear();

        ArrayList<Song> allSongs  = songRepository.querySongs(getActivity(), MainViews.defaultSort);

        for (int i = 0; i< allSongs.size(); i++)
        {if(selectedAlbum.equals(allSongs.get(i).getAlbum()))
        {albumSongs.add(allSongs.get(i));}}
        songAdapter = new PlaylistSongAdapter(getActivity(), albumSongs, songListener, false, clickListener);
        MainViews.songList.setAdapter(songAdapter);
        songRepository.setDisplayedSongs(albumSongs);
        songAdapter.updatePlayingPosition();


    }

    /**
     * Builds the repository and replaces all three lists with empty ones, so static data from an
     * earlier view of this fragment is dropped.
     */
    public void initialize()
    {


        songRepository = new SongDialogs( getActivity());

        // The new ActivityHelper is not stored; calling its constructor with the activity is its
        // only use here.
        new ActivityHelper( getActivity());

        albumListener = this;
        songListener = this;
      clickListener = this;

        songs = new ArrayList<>();
        albumSongs = new ArrayList<>();
        albumGroups = new ArrayList<>();


    }

    /**
     * Songs of the open album: replaced in openAlbum, refilled in reloadSongs and indexed by
     * renameSong.
     */
    public static  ArrayList<Song>albumSongs;

    @Override
    public void playSongs(ArrayList<Song> songList, final int selectedPos)
    {
        // Records in the player that playback comes from an album, and clears the artist and
        // playlist source flags.
        PlayerManager.getInstance().setPlaylistType("albumList");
        PlayerManager.getInstance().setFromAlbum(true);
        PlayerManager.getInstance().setFromArtist(false);
        PlayerManager.getInstance().setFromPlaylist(false);

        View view = getActivity().getCurrentFocus();

        if (view != null)
        {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Starts the service before the list is handed over; if the service is already running,
        // Android only delivers another start to it.
        Intent i = new Intent(getActivity(), SongService.class);
        getActivity().startService(i);

        Notifier.updateNotification(getActivity().getResources().getString(R.string.play));
        PlayerManager.getInstance().setPlaying(true);

        // songList is passed as both the current and the original list. songRepository then plays
        // index selectedPos from the player's list and refreshes the queue view.
        PlayerManager.getInstance().setSongList(songList);
        PlayerManager.getInstance().setOriginalSongList(songList);

        songRepository.playSong(PlayerManager.getInstance().getSongList(), selectedPos);
        songRepository.updateQueue(MainViews.songListMain, PlayerManager.getInstance().getSongList());


    }

    /**
     * For example, with songs sorted A, A, B: i=0 adds to the empty group and i=1 matches A. At
     * i=2 the album differs, so [A, A] is stored and a new group starts with B; being the last
     * index, [B] is then stored, giving two groups. An empty query sets no adapter, so the grid
     * stays empty.
     */
    public void loadAlbums()
    {
        songs  = songRepository.querySongs(getActivity(), MainViews.sortByAlbum);

        if (songs.size()>0)
        {

            ArrayList<Song> group = new ArrayList<>();

            // Songs come sorted by album; consecutive songs of one album form a group
            for (int i = 0; i< songs.size(); i++)
            {
                // At i == 0 group is still empty, so get(0) would throw.
                if(i!=0)
                {
                    // Each song is compared only with the group's first song, so an album split
                    // across non-adjacent songs forms more than one group. getAlbum must not be
                    // null on that first song.
                    if (!group.get(0).getAlbum().equals(songs.get(i).getAlbum()))
                    {
                        albumGroups.add(group);
                        group = new ArrayList<>();
                    }
                }
                group.add(songs.get(i));

                if (i == songs.size()-1)
                    albumGroups.add(group);
            }

            albumAdapter = new AlbumGroupAdapter(getActivity(), albumGroups, albumListener);
            albumView.setAdapter(albumAdapter);

        }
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
        // The menu must already contain menusearch. Here its action view is replaced with a
        // SearchView whose text changes come to onQueryTextChange.
        searchItem = menu.findItem(R.id.menusearch);


         // The cast requires the fragment to be hosted by MainActivity.
         androidx.appcompat.app.AppCompatActivity activity = (MainActivity) getActivity();
        SearchView searchView = new SearchView( activity.getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        searchView.setOnQueryTextListener(this);
        // Shows the field expanded rather than as a search icon.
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
     * Returning false leaves submit to the SearchView's default handling; filtering already
     * happens on each text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query)
    {return false;}

    /**
     * Each change filters the album grid and, once an album has been opened, its song list.
     * Because songAdapter is static, it may be the adapter from the latest open rather than one
     * tied to this view.
     */
    @Override
    public boolean onQueryTextChange(String newText)
    {
        if (albumAdapter != null)
        {albumAdapter.getFilter().filter(newText);}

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
