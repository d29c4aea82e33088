/*
 * Builds a vertical layout in code: a hidden search box, a status message, and one or two result
 * lists, chosen by what the subclass answers from searchesMusic and searchesLyrics. Every text
 * change filters the device songs through filterMusic, which loads them once after a storage
 * permission check and rebuilds the music adapter. The keyboard action sends the trimmed text to
 * searchLyrics, which starts a SongFetchTask with this fragment as its listener. Its reply comes
 * back through onSongFetchFinish, which parses and stores each record and fills the lyrics list.
 * foundSongs must stay in the same order as the music rows, because a tap reads the song by row
 * position.
 */
package lyrics.app.core.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.GalnoTec.MusicPlayer.Adapter.SongListAdapter;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.core.data.model.DialogueParser;
import app.core.data.model.ErrorCode;
import app.data.common.model.SongEntry;
import app.data.local.database.ActorRepository;
import app.data.local.model.DialogueItem;
import app.music.data.task.SongFetchTask;

/**
 * A search tab of the songs tab screen: a search box (shown by showSearch) over the results of the
 * device music (filtered as typed) and/or the lyrics on the server (searched on the keyboard's
 * search key). A device song opens in a player app, a lyrics song opens the lyrics screen.
 */
abstract class SearchTabFragment extends Fragment implements SongFetchTask.SongFetchListener {

    /**
     * Created in onCreateView, so it is null before the view exists; showSearch checks for that.
     */
    private EditText searchBox;
    private TextView message;
    private ListView lyricsList;
    private ListView musicList;
    /**
     * Loaded lazily on the first filter and kept for later ones. Null means not loaded yet; an
     * empty list stands for a denied permission until a grant resets it to null.
     */
    private ArrayList<SongEntry> deviceSongs;
    /**
     * Songs shown in the music list, row for row; the click listener indexes it with the tapped
     * position.
     */
    private final ArrayList<SongEntry> foundSongs = new ArrayList<>();
    /**
     * Remembers a showSearch call made before onCreateView, so the box opens once the view is
     * built; nothing sets it back to false.
     */
    private boolean searchOpen;

    /**
     * Whether this tab shows a device music list and filters it on every keystroke.
     */
    abstract boolean searchesMusic();

    /**
     * Whether this tab shows a lyrics list and queries the server on the keyboard action.
     */
    abstract boolean searchesLyrics();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        searchBox = new EditText(context);
        searchBox.setSingleLine(true);
        searchBox.setHint("Search");
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.setVisibility(View.GONE);
        message = new TextView(context);
        message.setPadding(24, 24, 24, 24);
        message.setText("Tap search to find songs");
        root.addView(searchBox);
        root.addView(message);
        // Each list gets weight 1 with zero height, so when both exist they split the space under
        // the box and message equally.
        if (searchesLyrics()) {
            lyricsList = new ListView(context);
            root.addView(lyricsList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (searchesMusic()) {
            musicList = new ListView(context);
            root.addView(musicList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            musicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The row position maps into foundSongs, which filterMusic rebuilt together
                    // with this list's adapter; the file is offered to any app that takes audio
                    // URIs.
                    intent.setDataAndType(Uri.fromFile(new File(foundSongs.get(position).getPath())), "audio/*");
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        new AppUtils(getActivity()).showToast("No music player app");
                    }
                }
            });
        }
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchesMusic()) {
                    // Lower-cased with the default locale and trimmed, as filterMusic lower-cases
                    // names and artists, so matching ignores case: typing " Rain" looks for
                    // "rain".
                    filterMusic(s.toString().toLowerCase(Locale.getDefault()).trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchesLyrics()) {
                    searchLyrics(v.getText().toString().trim());
                }
                // Returning true marks every editor action as handled, including on tabs that have
                // no lyrics list.
                return true;
            }
        });
        // Applies a showSearch call that came before the view existed.
        if (searchOpen) {
            showSearch();
        }
        return root;
    }

    /** Opens the search box; before the view exists, the box opens with it. */
    public void showSearch() {
        searchOpen = true;
        // Before onCreateView only the flag is set; onCreateView then calls back here.
        if (searchBox == null) {
            return;
        }
        searchBox.setVisibility(View.VISIBLE);
        searchBox.requestFocus();
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Rebuilds foundSongs and the music adapter for an already lower-cased query; a song matches
     * when its name or its artist contains the query. An empty query matches nothing and blanks
     * the message. For example, with 3 device songs of which 2 contain "love", the message reads
     * "2 songs on this device".
     */
    private void filterMusic(String query) {
        if (deviceSongs == null) {
            // Asks once, as the lyrics screen does; a grant lists the songs (onRequestPermissionsResult).
            boolean granted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            // A denial leaves an empty list rather than null, so later keystrokes skip this block
            // and find nothing.
            deviceSongs = granted ? new AppUtils(getActivity()).getSongList(getActivity(), "Song") : new ArrayList<SongEntry>();
            if (!granted)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 24);
        }
        // Both lists are rebuilt in the same loop, so index i of foundSongs always matches row i.
        foundSongs.clear();
        ArrayList<String> names = new ArrayList<>();
        for (SongEntry song : deviceSongs) {
            if (!query.isEmpty() && (song.getName().toLowerCase(Locale.getDefault()).contains(query)
                    || song.getArtist().toLowerCase(Locale.getDefault()).contains(query))) {
                foundSongs.add(song);
                names.add(song.getName() + " - " + song.getArtist());
            }
        }
        musicList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        message.setText(query.isEmpty() ? "" : names.size() + " songs on this device");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a single granted result reloads. Clearing deviceSongs makes filterMusic read the
        // device again, and the current box text is filtered at once; a denial keeps the empty
        // list.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            deviceSongs = null;
            filterMusic(searchBox.getText().toString().toLowerCase(Locale.getDefault()).trim());
        }
    }

    private void searchLyrics(String query) {
        // A query that is blank after trimming sends nothing.
        if (query.isEmpty()) {
            return;
        }
        AppUtils appUtils = new AppUtils(getActivity());
        if (!appUtils.isInternetConnected()) {
            message.setText("No internet connection");
            return;
        }
        message.setText("Searching...");
        // The server address comes from the application object; the listener is set before
        // execute, so it is in place whenever the task reports.
        SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(getActivity()),
                ((MyApplication) getActivity().getApplication()).getIpAddress(), query, Constant.GetSongName(), "50", "0", 1);
        task.listener = this;
        task.execute();
    }

    @Override
    public void onSongFetchFinish(String response, int requestType, ErrorCode errorCode) {
        // The reply can arrive after the fragment has left its activity, when getActivity and the
        // views can no longer be used, so it is dropped.
        if (!isAdded()) {
            return;
        }
        ArrayList<DialogueItem> songs = new ArrayList<>();
        try {
            // A reply containing this text leaves songs empty; any other reply is parsed as a JSON
            // array, and each record is both shown and stored in the local database.
            if (!response.contains("No Record Found")) {
                JSONArray array = new JSONArray(response);
                ActorRepository repository = new ActorRepository(getActivity());
                for (int i = 0; i < array.length(); i++) {
                    songs.add(DialogueParser.parse(array.getJSONObject(i)));
                    // songs grows in this same loop, so index i is the record just parsed.
                    repository.insertSong(songs.get(i), " ", " ", false);
                }
                repository.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        message.setText(songs.isEmpty() ? "No lyrics found" : songs.size() + " lyrics found");
        // The adapter is replaced on every reply, so an empty reply clears earlier results.
        lyricsList.setAdapter(new SongListAdapter(songs, getActivity(), null));
    }

    @Override
    public void onFetchError(String error, int requestType, ErrorCode errorCode) {
        if (isAdded()) {
            message.setText("Something went wrong, please try again");
        }
    }
}
