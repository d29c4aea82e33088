/*
 * Binds its views with ButterKnife and fills them at once from the Movie given to setMovie, so
 * setMovie must come before the view is created. A pull to refresh or either retry button calls
 * loadMovie, which checks network and VPN and then runs a MovieDetailTask for the movie's id. A
 * non-empty JSON array replaces movie and is shown again, while empty, unparsable and failed
 * answers each reveal a state panel. showMovie puts "N/A" in blank fields, hides the rating block
 * when the IMDb rating is not a number, and lists the actors, each opening an actor profile.
 */
package com.GalnoTec.MusicPlayer.Fragment.MovieInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.GalnoTec.MusicPlayer.Activity.ActorProfileActivity;
import com.GalnoTec.MusicPlayer.Adapter.ActorName_smallAdapter;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.CustomClass.ExpandableHeightListView;
import com.GalnoTec.MusicPlayer.CustomClass.ScaleRateBar.BaseRatingBar;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.json.JSONArray;

import app.data.local.database.ActorRepository;
import app.core.data.model.DialogueParser;
import app.core.data.model.ErrorCode;
import app.data.common.model.Movie;
import app.core.data.service.MovieDetailTask;

/**
 * The details tab of a movie: the fields of the movie given to setMovie, refreshed from the server
 * by its id on a pull.
 */
public class MovieInfoFragment extends Fragment {

    LinearLayout linearLayout, ll_rating, ll_no_record, ll_no_data, ll_no_internet;
    TextView tv_overview, tv_runtime, tv_director, tv_no_actors, tv_language, tv_country, tv_awards, tv_writer,
            tv_release_date, tv_genre, tv_metascore, tv_imdb_rating, tv_imdb_votes, tv_no_rating;
    BaseRatingBar base_rating_bar;
    ExpandableHeightListView lv_actors;
    SwipeRefreshLayout swipeRefreshLayout;
    View dummy_swipe_view;
    Movie movie;
    AppUtils appUtils;

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_movie_info, container, false);
        ButterKnife.bind(this, rootView);
        appUtils = new AppUtils(getActivity());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMovie();
            }
        });
        // One listener serves both retry buttons.
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMovie();
            }
        };
        rootView.findViewById(R.id.btn_retry_info).setOnClickListener(retry);
        rootView.findViewById(R.id.btn_retry_internet_info).setOnClickListener(retry);
        // The given movie shows at once, without a request.
        showMovie();
        return rootView;
    }

    /**
     * All three state panels are hidden first, so at most one shows after the load.
     */
    private void loadMovie() {
        ll_no_record.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        // Without a network only the no-internet panel shows and the spinner stops.
        if (!appUtils.isNetworkAvailable()) {
            swipeRefreshLayout.setRefreshing(false);
            ll_no_internet.setVisibility(View.VISIBLE);
            return;
        }
        // With a VPN active only a message is shown; no panel appears.
        if (appUtils.isVpnActive()) {
            swipeRefreshLayout.setRefreshing(false);
            appUtils.showMessage(linearLayout, getString(R.string.vpn_detected));
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        MyApplication app = (MyApplication) getActivity().getApplication();
        // The movie id goes to the task as a string; the listener below handles both outcomes.
        new MovieDetailTask(Constant.GetAppPackage(getActivity()), app.getIpAddress(), Integer.toString(movie.movieId),
                new MovieDetailTask.MovieDetailListener() {
                    @Override
                    public void onMovieDetailFinish(String response, ErrorCode errorCode) {
                        // A null swipeRefreshLayout ends the callback before any view is touched.
                        if (swipeRefreshLayout == null) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            // An empty array means the id has no record; otherwise the first
                            // object replaces movie and is shown.
                            JSONArray array = new JSONArray(response);
                            if (array.length() == 0) {
                                ll_no_record.setVisibility(View.VISIBLE);
                            } else {
                                movie = DialogueParser.parseMovie(array.getJSONObject(0));
                                showMovie();
                            }
                        } catch (Exception e) {
                            // The server answers "No Record Found" (a JSON string) for an unknown id.
                            if (response != null && response.contains("No Record Found")) {
                                ll_no_record.setVisibility(View.VISIBLE);
                            } else {
                                // Any other unparsable answer, a null one included, shows the
                                // no-data panel.
                                ll_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onMovieDetailError(String response, ErrorCode errorCode) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }).execute();
    }

    private void showMovie() {
        tv_overview.setText(text(movie.getOverview()));
        tv_runtime.setText(text(movie.getRuntime()));
        tv_director.setText(text(movie.getDirector()));
        tv_writer.setText(text(movie.getWriter()));
        tv_language.setText(text(movie.getLanguage()));
        tv_country.setText(text(movie.getCountry()));
        tv_genre.setText(text(movie.getGenre()));
        tv_awards.setText(text(movie.getAwards()));
        tv_release_date.setText(appUtils.formatDate(movie.getReleaseDate()));
        float rating;
        try {
            // A rating that is null or not a number becomes -1, which hides the rating block and
            // shows tv_no_rating.
            rating = Float.parseFloat(movie.getImdbRating());
        } catch (Exception e) {
            rating = -1;
        }
        ll_rating.setVisibility(rating >= 0 ? View.VISIBLE : View.GONE);
        tv_no_rating.setVisibility(rating >= 0 ? View.GONE : View.VISIBLE);
        if (rating >= 0) {
            // IMDb rates out of 10, the bar has five stars.
            tv_imdb_rating.setText("IMDb " + movie.getImdbRating() + "/10");
            // Halved for the five-star bar: 7.8 gives 3.9 stars.
            base_rating_bar.setRating(rating / 2);
            tv_imdb_votes.setText(text(movie.getImdbVotes()) + " votes");
            tv_metascore.setText("Metascore " + text(movie.getMetascore()));
        }
        // A blank actors string gives no actors; otherwise it is split on ", ", so "A, B" gives
        // two names.
        final String[] actors = movie.getActors().trim().isEmpty() ? new String[0] : movie.getActors().split(", ");
        tv_no_actors.setVisibility(actors.length == 0 ? View.VISIBLE : View.GONE);
        // The adapter also gets the actor list stored by ActorRepository.
        lv_actors.setAdapter(new ActorName_smallAdapter(getActivity(), getLayoutInflater(), actors,
                new ActorRepository(getActivity()).getActorList()));
        lv_actors.setExpanded(true);
        lv_actors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActorProfileActivity.class);
                // The tapped name goes to the profile as the "Actor_name" extra.
                intent.putExtra("Actor_name", actors[position]);
                startActivity(intent);
            }
        });
    }

    private String text(String value) {
        // Null, empty and whitespace-only values all show as "N/A".
        return value == null || value.trim().isEmpty() ? "N/A" : value;
    }
}
