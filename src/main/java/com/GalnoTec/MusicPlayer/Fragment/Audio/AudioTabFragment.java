/*
 * Builds a FrameLayout holding a grid and a list, showing one of them at a time. loadGroups reads
 * the device's music from the media store once per view, grouped by groupColumn and kept in query
 * order; without a group column every song lands in one group shown as a plain list. A grid tap
 * lists that group's songs behind a leading ".." row that returns to the grid, and a song tap
 * passes its SongEntry to selection.
 */
package com.GalnoTec.MusicPlayer.Fragment.Audio;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.GalnoTec.MusicPlayer.Adapter.SongGridAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.data.common.callback.SongSelection;
import app.data.common.model.SongEntry;

/**
 * One tab of the device songs under the lyrics: every song, or a grid of groups (by the given
 * media-store column) whose songs are listed on a tap. A picked song goes to the SongSelection.
 */
abstract class AudioTabFragment extends Fragment {

    /**
     * Set by the subclasses' newInstance; when null, song taps are ignored.
     */
    SongSelection selection;
    private GridView grid;
    private ListView list;
    /**
     * The songs now listed; in grouped tabs list rows are one ahead of it because of the ".." row.
     */
    private ArrayList<SongEntry> shown = new ArrayList<>();

    /** The media-store column the songs are grouped by, or null for one plain list. */
    abstract String groupColumn();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        grid = new GridView(inflater.getContext());
        list = new ListView(inflater.getContext());
        root.addView(grid);
        root.addView(list);
        final ArrayList<ArrayList<SongEntry>> groups = loadGroups();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In a group, row 0 ("..") goes back to the grid of groups.
                int back = groupColumn() == null ? 0 : 1;
                // E.g. in a grouped tab, row 3 picks shown.get(2).
                if (position < back) {
                    grid.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else if (selection != null) {
                    selection.onSongSelected(shown.get(position - back));
                }
            }
        });
        if (groupColumn() == null) {
            // All songs share the key "", so there is one group, or none on an empty library.
            showSongs(groups.isEmpty() ? new ArrayList<SongEntry>() : groups.get(0));
        } else {
            // Three columns each a third of the screen wide, cells half as tall: 1080 px gives 360
            // by 180.
            int cell = getResources().getDisplayMetrics().widthPixels / 3;
            grid.setNumColumns(3);
            grid.setAdapter(new SongGridAdapter(getActivity(), groups, cell, cell / 2,
                    MediaStore.Audio.Media.ARTIST.equals(groupColumn())));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showSongs(groups.get(position));
                }
            });
            list.setVisibility(View.GONE);
        }
        return root;
    }

    private void showSongs(ArrayList<SongEntry> songs) {
        shown = songs;
        ArrayList<String> names = new ArrayList<>();
        if (groupColumn() != null) {
            names.add("..");
        }
        for (SongEntry song : songs) {
            names.add(song.getName() + " - " + song.getArtist());
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setVisibility(View.VISIBLE);
        grid.setVisibility(View.GONE);
    }

    private ArrayList<ArrayList<SongEntry>> loadGroups() {
        LinkedHashMap<String, ArrayList<SongEntry>> groups = new LinkedHashMap<>();
        // The plain list sorts by title, so TITLE serves as the group column there.
        String group = groupColumn() == null ? MediaStore.Audio.Media.TITLE : groupColumn();
        Cursor c = null;
        try {
            c = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST, group},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, group + ", " + MediaStore.Audio.Media.TITLE);
            while (c != null && c.moveToNext()) {
                SongEntry song = new SongEntry();
                song.setName(c.getString(0));
                song.setPath(c.getString(1));
                song.setArtist(c.getString(2) == null ? "" : c.getString(2));
                // String.valueOf turns a missing value into the key "null".
                String key = groupColumn() == null ? "" : String.valueOf(c.getString(3));
                if (!groups.containsKey(key)) {
                    groups.put(key, new ArrayList<SongEntry>());
                }
                groups.get(key).add(song);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<>(groups.values());
    }
}
