/*
 * Lists the .jpg files in Constant.appStorageDir as a grid split into day sections, rebuilt by
 * load on every onResume. load sorts the files and groups runs that share a formatted day into
 * sections. It then hands sections to StickyHeaderSelectAdapter, whose header rows span a full row
 * through the span lookup. Taps reach onItemTap through a GestureDetector fed from the grid's
 * touch stream. Selection lives in the static Constant.selectionMode flag and in the adapter's own
 * selection, and setSelecting keeps those two and the delete icon in step.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.StickyHeaderSelectAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import app.data.content.model.FileItem;

/**
 * The pictures saved by the photo editor, newest first and grouped by day. A tap shows one; a
 * long press starts selecting, and the header's bin deletes the selected ones.
 */
public class MyAlbumActivity extends BaseActivity {
    private static final int COLUMNS = 3;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    /**
     * One inner list per day, newest first; no inner list is empty, because a section is added
     * only when an item goes into it.
     */
    private final ArrayList<ArrayList<FileItem>> sections = new ArrayList<>();
    private StickyHeaderSelectAdapter adapter;
    private RecyclerView grid;
    private ImageView deleteView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        ((TextView) findViewById(R.id.tv_header_name)).setText(R.string.dlg_my_album);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The header's search icon is reused as the delete button, with a close drawable, and is
        // shown only while selecting.
        deleteView = findViewById(R.id.iv_search);
        deleteView.setImageResource(R.drawable.vac_dlg_close);
        deleteView.setContentDescription(getString(R.string.dlg_delete));
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        emptyView = findViewById(R.id.tv_dlg_empty);
        grid = findViewById(R.id.rv_dlg_album);
        GridLayoutManager layoutManager = new GridLayoutManager(this, COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take all COLUMNS spans, so each day starts on a fresh row.
                return adapter.isHeader(position) ? COLUMNS : 1;
            }
        });
        grid.setLayoutManager(layoutManager);
        final GestureDetector gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onItemTap(e, false);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onItemTap(e, true);
            }
        });
        grid.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The detector only watches; returning false leaves every event to the grid, so
                // scrolling and flinging still work.
                gestures.onTouchEvent(e);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up pictures saved or deleted while another screen was on
        // top, and leaves selection mode.
        load();
    }

    private void load() {
        // Runs while the old adapter is still set, so resetSelection clears that adapter's
        // selection; the static flag is cleared either way.
        setSelecting(false);
        sections.clear();
        File[] files = new File(Constant.appStorageDir).listFiles();
        ArrayList<File> pictures = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, and that is treated as
        // an empty album.
        for (File file : files == null ? new File[0] : files) {
            // Lower-casing with a fixed locale lets "IMG.JPG" match too; ".jpeg" files are not
            // listed.
            if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(".jpg")) {
                pictures.add(file);
            }
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Newer files come first; equal times fall back to reverse name order, so the
                // order stays the same between loads.
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        for (File picture : pictures) {
            FileItem item = new FileItem();
            item.setName(picture.getName());
            item.setPath(picture.getPath());
            item.setDate(dayFormat.format(new Date(picture.lastModified())));
            item.setThumbnailUri(Uri.fromFile(picture));
            // Sorting by time puts all pictures of one day next to each other, so comparing with
            // the first item of the last section is enough to decide when a new section starts.
            if (sections.isEmpty() || !sections.get(sections.size() - 1).get(0).getDate().equals(item.getDate())) {
                sections.add(new ArrayList<FileItem>());
            }
            sections.get(sections.size() - 1).add(item);
        }
        // One day in milliseconds, 86,400,000. Subtracting it from now gives yesterday's day
        // string, which is passed after today's.
        long day = 24L * 60 * 60 * 1000;
        // Cell size is the grid width over COLUMNS. Before the first layout the grid width is 0,
        // so the screen width is used instead: 1080 px gives 360. The next argument always uses
        // the screen width.
        adapter = new StickyHeaderSelectAdapter(this, sections, grid.getWidth() > 0 ? grid.getWidth() / COLUMNS
                : getResources().getDisplayMetrics().widthPixels / COLUMNS, getResources().getDisplayMetrics().widthPixels / COLUMNS,
                dayFormat.format(new Date()), dayFormat.format(new Date(System.currentTimeMillis() - day)));
        grid.setAdapter(adapter);
        emptyView.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The adapter dims selected cells and shows their check only while Constant.selectionMode is
     * set, so that flag is this screen's selection mode.
     */
    private void setSelecting(boolean selecting) {
        Constant.selectionMode = selecting;
        deleteView.setVisibility(selecting ? View.VISIBLE : View.GONE);
        if (adapter != null && !selecting) {
            adapter.resetSelection();
        }
    }

    private boolean onItemTap(MotionEvent e, boolean longPress) {
        View child = grid.findChildViewUnder(e.getX(), e.getY());
        int position = child == null ? RecyclerView.NO_POSITION : grid.getChildAdapterPosition(child);
        // Touches between cells or on a day header do nothing and return false.
        if (position == RecyclerView.NO_POSITION || adapter.isHeader(position)) {
            return false;
        }
        int[] at = adapter.getSectionAndItem(position);
        // Once selecting, a plain tap also toggles, so a long press is needed only for the first
        // picture.
        if (longPress || Constant.selectionMode) {
            setSelecting(true);
            adapter.toggleSelection(at[0], at[1], position);
            // Deselecting the last selected picture leaves selection mode and hides the delete
            // icon.
            if (adapter.getSelectedCount() == 0) {
                setSelecting(false);
            }
        } else {
            Intent intent = new Intent(this, SaveImageActivity.class);
            intent.putExtra("SavePath", sections.get(at[0]).get(at[1]).getPath());
            intent.putExtra("from_album", true);
            startActivity(intent);
        }
        return true;
    }

    private void deleteSelected() {
        for (FileItem item : adapter.getSelectedItems()) {
            // Only files that were actually deleted are rescanned; a file that fails to delete
            // stays and shows again after the reload.
            if (new File(item.getPath()).delete()) {
                // Scanning the missing file drops it from the media store.
                MediaScannerConnection.scanFile(this, new String[]{item.getPath()}, null, null);
            }
        }
        // load rebuilds the sections from disk and leaves selection mode.
        load();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, and only a second back closes the screen.
        if (Constant.selectionMode) {
            setSelecting(false);
        } else {
            super.onBackPressed();
        }
    }
}
