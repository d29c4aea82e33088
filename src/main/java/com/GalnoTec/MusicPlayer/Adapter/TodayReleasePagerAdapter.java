/*
 * Builds one pager page per movie, each with the name, the overview, an expandable list of actors
 * and a read-more button. Actor names come from splitting the movie's actors string on ", " and
 * are shown through ActorName_smallAdapter together with the ActorRepository's actor list. Tapping
 * an actor opens ActorProfileActivity with that name, and read-more opens InfoScrollingActivity
 * with the Movie. Each page is added to the container when instantiated and removed in
 * destroyItem, and the page view itself serves as its key object.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.GalnoTec.MusicPlayer.Activity.ActorProfileActivity;
import com.GalnoTec.MusicPlayer.Activity.InfoScrollingActivity;
import com.GalnoTec.MusicPlayer.CustomClass.ExpandableHeightListView;
import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;

import app.data.local.database.ActorRepository;
import app.data.common.model.Movie;

public class TodayReleasePagerAdapter extends PagerAdapter {

    private ArrayList<Movie> movies;
    Context context;
    Activity activity;
    private ActorRepository actorRepository;

    public TodayReleasePagerAdapter(Activity activity, ArrayList<Movie> movies) {
        this.activity = activity;
        this.movies = movies;
        // Built once per adapter and asked for the actor list on every page instantiation.
        this.actorRepository = new ActorRepository(activity);
        // Inflation and screen starts use the activity, so pages are themed and no new task is needed.
        this.context = activity;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check matches each page to
        // its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final View view = LayoutInflater.from(context).inflate(R.layout.layout_today_release_movie, container, false);
        TextView movieName, overview;
        Button readMore;

        // The view is added to the container before its contents are set, and that same view is
        // returned as the key.
        container.addView(view);

        if (movies != null && movies.size() > 0) {
            final Movie movie = movies.get(position);
            // Example: "A, B" splits into "A" and "B", while "A,B" with no space stays a single
            // entry.
            final String[] actors = movie.getActors().split(", ");

            movieName = view.findViewById(R.id.tv_movie_name);
            overview = view.findViewById(R.id.tv_overview);
            readMore = view.findViewById(R.id.btn_read_more);

            movieName.setText(movie.getMovieName());
            overview.setText(movie.getOverview());

            ExpandableHeightListView listView = view.findViewById(R.id.eh_lv_actor);

            // The adapter gets both the split names and the repository's full actor list.
            ActorName_smallAdapter adapter = new ActorName_smallAdapter(activity, (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), actors, actorRepository.getActorList());
            listView.setAdapter(adapter);
            listView.setExpanded(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    Intent intent = new Intent(context, ActorProfileActivity.class);
                    // i indexes the same split array that was given to the adapter.
                    intent.putExtra("Actor_name", actors[i]);
                    context.startActivity(intent);
                }
            });

            readMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, InfoScrollingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("MovieList", movie);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
