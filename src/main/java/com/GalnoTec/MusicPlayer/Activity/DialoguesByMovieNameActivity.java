/*
 * Builds the list of movies that have dialogues by fetching page after page with MovieFetchTask
 * until the server returns an empty page or "No Record Found". Each finished page adds its
 * qualifying movies, advances offset and, if the page was non-empty, starts the next fetch. This
 * activity is the task's listener. offset and movies are the state shared across these chained
 * callbacks, and the adapter is refreshed after every page.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.GalnoTec.MusicPlayer.Adapter.DialogueMovieListAdapter;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.json.JSONArray;

import java.util.ArrayList;

import app.core.data.model.DialogueParser;
import app.core.data.service.MovieFetchTask;
import app.core.data.model.ErrorCode;
import app.data.common.model.Movie;

/**
 * The movies that have dialogues, fetched page by page from the server; a tap opens the movie's
 * dialogues.
 */
public class DialoguesByMovieNameActivity extends BaseActivity implements MovieFetchTask.MovieFetchListener {
    private final ArrayList<Movie> movies = new ArrayList<>();
    private DialogueMovieListAdapter adapter;
    private TextView empty;
    /**
     * Count of records received so far, including movies dropped for having no dialogues, so the
     * next page starts after all of them.
     */
    private int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlg_list);
        DialoguesByCategoryActivity.setupHeader(this, getString(R.string.dlg_movies));
        adapter = new DialogueMovieListAdapter(movies, this);
        ((ListView) findViewById(R.id.lv_dlg_items)).setAdapter(adapter);
        empty = findViewById(R.id.tv_dlg_empty);
        fetchPage();
    }

    private void fetchPage() {
        MovieFetchTask task = new MovieFetchTask(Constant.GetAppPackage(this), ((MyApplication) getApplication()).getIpAddress(),
                Constant.startLimit, Integer.toString(offset), 1);
        task.listener = this;
        task.execute();
    }

    @Override
    public void onFetchFinish(String response, int requestType, ErrorCode errorCode) {
        try {
            // A "No Record Found" reply ends paging without touching offset. A null response
            // throws here and is reported as no data.
            if (!response.contains("No Record Found")) {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    Movie movie = DialogueParser.parseMovie(array.getJSONObject(i));
                    if (!movie.getDialogues().isEmpty()) {
                        movies.add(movie);
                    }
                }
                // Advances by the page size, not the number kept: a page of 20 with 5 movies kept
                // still moves offset by 20.
                offset += array.length();
                if (array.length() > 0) {
                    fetchPage();
                }
            }
            // Set even while paging continues; it is only seen when movies is still empty.
            empty.setText(R.string.dlg_no_record);
        } catch (Exception e) {
            e.printStackTrace();
            empty.setText(R.string.dlg_no_data);
        }
        empty.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFetchError(String response, int requestType, ErrorCode errorCode) {
        // Paging stops here, since fetchPage is not called again. Movies already loaded stay, and
        // the adapter is not notified.
        empty.setText(R.string.dlg_no_data);
        empty.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
