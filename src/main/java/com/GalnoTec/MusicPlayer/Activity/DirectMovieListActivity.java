/*
 * Shows a fixed list of movies whose ids arrive in the launching intent, reusing the song list
 * layout with search and pull-to-refresh turned off. onCreate binds the views, then setupViews
 * reads the ids and builds the repository, and loadMovies sets the header, fetches the movies and
 * hands them to setupAdapter. Both the home icon and the system back key end in onBackPressed,
 * which returns to the navigation drawer screen.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Adapter.MovieListAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import app.data.local.database.ActorRepository;
import app.data.common.model.Movie;

import java.util.ArrayList;

public class DirectMovieListActivity extends BaseActivity {

    @BindView(R.id.lv_main)
    ListView lv_main;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.iv_search_canclce)
    ImageView iv_search_cancel;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.swipe_refresh_song)
    SwipeRefreshLayout swipe_refresh_song;

    @OnClick(R.id.iv_back_home)
    public void setIv_back_home() {
        onBackPressed();
    }

    /**
     * Starts empty but is replaced in setupViews by the list read from the intent extras.
     */
    ArrayList<Integer> movieIds = new ArrayList<>();
    ArrayList<Movie> movies;
    ActorRepository dbHelper;
    MovieListAdapter movieAdapter;

    private void setupViews() {
        // The intent must carry extras with an integer list under "ID_LIST"; with no extras at
        // all, getExtras returns null and this line throws.
        movieIds = getIntent().getExtras().getIntegerArrayList("ID_LIST");
        dbHelper = new ActorRepository(this);
        new AppUtils(this);
        lv_main.setDivider(null);
        lv_main.setTextFilterEnabled(false);
        // Turns off the swipe gesture, so pulling the list down starts no refresh here.
        swipe_refresh_song.setEnabled(false);
    }

    private void loadMovies() {
        tv_header_name.setText(R.string.direct_movie_list_header);
        iv_back_home.setImageResource(R.drawable.btn_home);
        iv_back_home.setPadding(10, 7, 7, 7);
        iv_search.setVisibility(View.GONE);
        movies = dbHelper.getMoviesByIds(movieIds);

        setupAdapter();
    }

    public void setupAdapter()
    {
        movieAdapter = new MovieListAdapter(movies,this);
        movieAdapter.getFilter();
        lv_main.setAdapter(movieAdapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing drawer activity forward and removes the
        // screens above it instead of stacking a new copy; finish then drops this screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        ButterKnife.bind(this);
        // setupViews must run before loadMovies, since loading reads movieIds and dbHelper.
        setupViews();
        loadMovies();
    }


}
