/*
 * Shows the song list for one movie as a page that sets itself up only after it has been shown and
 * its view exists. Setup runs in a fixed order. initApp provides the application object that
 * requests need, and initData builds the helpers and the local repository. setupListeners then
 * shows the cached songs, starts a server load and attaches pull-to-refresh. Each server response
 * replaces the song list and writes every parsed item to the repository. On failure the code falls
 * back to the cached songs or to one of three empty-state panels.
 */
package com.GalnoTec.MusicPlayer.Fragment.MovieInfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.SongListRvAdapter;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import app.core.data.listener.OnErrorListener;
import app.core.data.listener.OnResponseListener;
import app.data.local.database.ActorRepository;
import app.data.local.model.DialogueItem;
import app.core.data.model.DialogueParser;
import app.core.data.model.ErrorCode;
import app.data.common.model.Movie;
import app.core.data.request.SongRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieSongFragment extends Fragment {

    /**
     * Stays null until onCreateView runs; setMenuVisibility checks it to tell whether setup can
     * run yet.
     */
    View rootView;
    Movie movie;
    Context context;
    MyApplication app;
    AppUtils appUtils;
    ActorRepository actorRepository;
    /**
     * Becomes true the first time the page is made visible. After that, onCreateView runs setup
     * itself whenever it inflates the view.
     */
    boolean becameVisible = false;
    /** Set once the setup has run, so a page shown later sets itself up exactly once. */
    boolean setupDone = false;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    ProgressDialog progressDialog;
    @BindView(R.id.swipe_refresh_song)
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Replaced wholesale rather than modified in place; showSongs hands the current list to a new
     * adapter.
     */
    ArrayList<DialogueItem> songs=new ArrayList<>();
    @BindView(R.id.rv_song)
    RecyclerView rv_song;
    SongListRvAdapter adapter;

    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;

    /**
     * Holds only the most recently parsed response and item; they are reassigned on every
     * successful load.
     */
    JSONArray songArray;
    JSONObject songObject;

    String movieName;
    String imdbId;

    /**
     * Must be called before setup runs, because initData and setupListeners use movie without
     * checking it for null.
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_movie_songs, container, false);
        ButterKnife.bind(this, rootView);
        // This covers the case where the page was made visible before its view existed, so
        // setMenuVisibility could not run setup at that time.
        if (becameVisible){
            initApp();
            initData();
            setupListeners();
        }
        return rootView;
    }


    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // The call order matters: setupListeners uses appUtils and actorRepository from initData,
        // and loadSongs uses app from initApp.
        if (visible) {
            becameVisible = true;
            if (rootView != null && !setupDone) {
                initApp();
                initData();
                setupListeners();
            }
        }
    }

    /**
     * setupDone is set first, so a visibility change that arrives later does not repeat this
     * setup.
     */
    private void setupListeners() {
        setupDone = true;

        // show cached songs first, then load from the server
        songs = actorRepository.getSongs(movie.getMovieKey());
        // If there are cached songs they are shown at once, and the network load then refreshes
        // them.
        if (songs.size()>0){
            showSongs();
        }
        // When a VPN is detected no load is started, but the refresh listener below is still
        // attached.
        if (appUtils.isInternetConnected()) {
            // The progress spinner appears only when nothing is cached. For example, 0 cached
            // songs passes true and shows the spinner, while 3 cached songs passes false and keeps
            // the cached list on screen during the load.
            if (!appUtils.isVpnConnected())
                loadSongs(songs.size()<=0);
        }
        // A pull always ends with the refresh indicator cleared: either here straight away, or in
        // the response or error callback.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (appUtils.isInternetConnected()) {
                    if (appUtils.isVpnConnected()) {
                        swipeRefreshLayout.setRefreshing(false);
                        appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                    } else {
                        loadSongs(false);
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Depends on getActivity() being non-null, so it can run only while the fragment is attached.
     */
    private void initData() {
        context = getActivity();
        appUtils = new AppUtils(context);
        actorRepository =new ActorRepository(context);
        movieName = movie.getName();
        imdbId = movie.getImdbId();

        progressDialog = new ProgressDialog(context, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
    }

    /**
     * showProgress only matters when no pull-to-refresh is already running, which prevents two
     * loading indicators at once.
     */
    private void loadSongs(boolean showProgress) {

        if (appUtils.isInternetConnected()) {
            if (appUtils.isVpnConnected())
                return;
            if (showProgress && !swipeRefreshLayout.isRefreshing())
                progressDialog.show();

            // All three empty-state panels are hidden and the list is shown before the request is
            // sent, so a previous failure panel does not stay visible.
            ll_no_internet.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            ll_no_record.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);


            // The request sends the app package, the device IP address from the application
            // object, and the movie id as a string.
            new SongRequest(Constant.GetAppPackage(context),
                    app.getIpAddress(),
                    Integer.toString(movie.id),
                    new OnResponseListener() {
                        @Override
                        public void onResponse(Object response, int from, ErrorCode errorCode) {
                            try {
                                progressDialog.cancel();
                                swipeRefreshLayout.setRefreshing(false);

                                // The comparison includes the surrounding quotes, which means it
                                // matches the raw body as a JSON string value.
                                if (response.toString().equals("\"No Record Found\"")) {
                                    ll_no_record.setVisibility(View.VISIBLE);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    return;
                                }

                                songArray=new JSONArray(response.toString());
                                // Only a non-empty array marks the movie as fetched. An empty
                                // array still leads to showSongs with an empty list.
                                if (songArray != null && songArray.length() > 0)
                                {
                                    actorRepository.markFetched(movie.id);
                                }
                                // The cached list is replaced, not merged. Items that are null are
                                // skipped, and each parsed item is saved to the repository as it
                                // is read.
                                songs = new ArrayList<>();
                                for (int i=0;i<songArray.length();i++){
                                    songObject=songArray.getJSONObject(i);
                                    if (songObject!=null){
                                        DialogueItem item=  DialogueParser.parse(songObject);
                                    songs.add(item);
                                    actorRepository.save(item, movieName,imdbId,false);
                                    }
                                }
                                showSongs();

                            } catch (Exception e) {
                                // A parse failure is logged and then handled like a network error:
                                // cached songs if there are any, otherwise the no-data panel.
                                e.printStackTrace();
                                appUtils.logError(app.getIpAddress(), e.toString(), "ReLoad -> onResponse",errorCode);
                                songs=actorRepository.getSongs(movie.getMovieKey());
                                if (songs.size()>0){
                                    showSongs();
                                }else{
                                    ll_no_data.setVisibility(View.VISIBLE);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    , new OnErrorListener() {
                @Override
                public void onErrorResponse(String error, int from, ErrorCode errorCode) {
                    // Both indicators are cleared before the fallback, so neither stays on screen
                    // after a failed request.
                    progressDialog.cancel();
                    swipeRefreshLayout.setRefreshing(false);
                    appUtils.logError(app.getIpAddress(), error, "ReLoad -> OnErrorResponse",errorCode);
                    songs=actorRepository.getSongs(movie.getMovieKey());
                    if (songs.size()>0){
                        showSongs();
                    }else{
                        ll_no_data.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // With no connection the no-internet panel takes the place of the list. Its retry
            // button calls SetRetry, which tries again with the spinner shown.
            progressDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            ll_no_internet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A new layout manager and a new adapter are created on every call, so the displayed rows
     * always reflect the current songs list.
     */
    private void showSongs() {
        rv_song.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SongListRvAdapter(context,
                songs,
                new SongListRvAdapter.OnSongRvClickListener() {
                    @Override
                    public void onSongClick(DialogueItem song, int position) {
                    }
                });
        rv_song.setAdapter(adapter);
    }


    /**
     * The cast assumes the activity's application object is a MyApplication.
     */
    private void initApp() {
        app = (MyApplication) getActivity().getApplication();
    }

    /**
     * Both retry buttons lead here. The spinner is requested, and it appears unless a
     * pull-to-refresh is already running.
     */
    @OnClick({R.id.btn_retry, R.id.btn_retry_internet})
    public void SetRetry() {
        loadSongs(true);

    }
}
