/*
 * Lists movies as numbered rows with name, actors and formatted release date, and makes the tv_new
 * view visible when AppUtils.isNew accepts the release date. Tapping a row opens
 * InfoScrollingActivity with the Movie as a Parcelable under "MovieList". The Activity passed in
 * serves as the context for both inflating rows and starting screens.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.Activity.InfoScrollingActivity;
import com.GalnoTec.MusicPlayer.Activity.NavigationDrawerActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import java.util.List;

import app.data.common.model.Movie;

public class NavMovieListAdapter extends BaseAdapter {

    public List<Movie> movies;
    public Context context;
    String lineNumber;
    public AppUtils utils;
    NavigationDrawerActivity navActivity;

    public NavMovieListAdapter(List<Movie> movies, Activity activity) {
        this.movies = movies;
        this.context = activity;
        this.utils = new AppUtils(activity);

        // The cast succeeds only when the Activity is a NavigationDrawerActivity. Otherwise the
        // exception is printed and navActivity stays null.
        try {
            navActivity = (NavigationDrawerActivity) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A fresh row is inflated on each call, so tv_new starts with the layout's own visibility
        // and is only ever switched to visible below.
        View view = LayoutInflater.from(context).inflate(R.layout.single_raw_movie_list, parent, false);
        LinearLayout linearLayout = view.findViewById(R.id.ll_main_single_raw);
        TextView tvMovieName = view.findViewById(R.id.tv_single_raw);
        TextView tvActors = view.findViewById(R.id.tv_artist_year);
        TextView tvLineNumber = view.findViewById(R.id.tv_line_number);
        TextView tvDate = view.findViewById(R.id.tv_date);
        TextView tvNew = view.findViewById(R.id.tv_new);

        final Movie movie = movies.get(position);
        utils.getYear(movie.getReleaseDate());

        tvDate.setText(utils.formatDate(movie.getReleaseDate()));
        // The number is 1-based: position 4 shows "5".
        lineNumber = String.valueOf(position + 1);
        tvLineNumber.setText(lineNumber);
        tvMovieName.setText(movie.getMovieName());
        tvActors.setText(movie.getActors());

        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InfoScrollingActivity.class);
                Bundle bundle = new Bundle();
                // The receiving screen reads the movie by the "MovieList" key, so this key must
                // match on both sides.
                bundle.putParcelable("MovieList", movie);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        if (utils.isNew(movie.getReleaseDate()))
            tvNew.setVisibility(View.VISIBLE);
        return view;
    }
}
