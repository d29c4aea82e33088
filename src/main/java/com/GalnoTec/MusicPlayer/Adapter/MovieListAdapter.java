/*
 * Shows movies as numbered rows with title, actors, formatted release date and a new badge, and
 * filters them by text through getFilter. Filter results replace the displayed list and then call
 * back into the hosting NavigationDrawerActivity. Tapping a row opens InfoScrollingActivity with
 * the Movie as a Parcelable; even positions first load an interstitial and navigate only after it
 * is dismissed or fails. getItemViewType returns 1, so every row takes the movie-row branch of
 * getView.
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
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.Activity.InfoScrollingActivity;
import com.GalnoTec.MusicPlayer.Activity.NavigationDrawerActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import app.data.common.model.Movie;

public class MovieListAdapter extends BaseAdapter
{

    public Context context;
    /**
     * movies is what getView shows; allMovies is taken from movies the first time a filter runs
     * and is the set that every later search scans.
     */
    public List<Movie> movies, allMovies;
    public AppUtils utils;
    /**
     * Overwritten with position + 1 as each row is bound, so it holds the number of the last bound
     * row.
     */
    String lineNumber;
    NavigationDrawerActivity activity;
    /**
     * Replaced on every even-row tap by a newly created ad.
     */
    private InterstitialAd interstitialAd;

    public MovieListAdapter(List<Movie> movies, Activity context)
    {
        this.movies = movies;
        this.context = context;
        utils = new AppUtils(this.context);
        try
        {
            // If the context is not a NavigationDrawerActivity, the failed cast is printed and
            // activity stays null; publishResults calls methods on it.
            activity = (NavigationDrawerActivity) context;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount()
    {
        return movies.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public Filter getFilter()
    {

        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults oReturn = new FilterResults();
                List<Movie> results = new ArrayList<Movie>();
                // Keeps a reference to the unfiltered list the first time; movies is later
                // replaced by result lists, so each later filter still searches this original set,
                // not the last result.
                if (allMovies == null) allMovies = movies;
                // A null constraint leaves values unset; a non-null one always produces a list,
                // which is empty if nothing matches.
                if (constraint != null)
                {
                    if (allMovies != null && allMovies.size() > 0)
                    {
                        for (Movie v : allMovies)
                        {
                            // Title, release date and actors are lowercased, but the constraint is
                            // used as passed; for example, 2019 matches any movie whose release
                            // date contains 2019.
                            if (v.getTitle().toLowerCase().contains(constraint.toString()) || v.getReleaseDate().toLowerCase().contains(constraint.toString()) || v.getActors().toLowerCase().contains(constraint.toString()))
                                results.add(v);
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // Replaces the displayed list with the matches; an empty constraint shows the full
                // set itself, where load-more appends. A non-empty result calls resetAdapter and an
                // empty one calls scheduleSearch.
                movies = constraint.length() == 0 ? allMovies : (List<Movie>) results.values;
                notifyDataSetChanged();
                if (((List<Movie>) results.values).size() > 0)
                    activity.resetAdapter();
                else
                    activity.scheduleSearch();
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;

        LayoutInflater inflater = LayoutInflater.from(context);
        int type = getItemViewType(position);

        switch (type)
        {
            case 1: // movie row
                view = inflater.inflate(R.layout.single_raw_movie_list, parent, false);

                final LinearLayout llMain = (LinearLayout) view.findViewById(R.id.ll_main_single_raw);
                final TextView tvBollywood = (TextView) view.findViewById(R.id.tv_single_raw);
                final TextView tvArtistYear = (TextView) view.findViewById(R.id.tv_artist_year);
                final TextView tvLineNumber = (TextView) view.findViewById(R.id.tv_line_number);
                TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
                final TextView tvNew = (TextView) view.findViewById(R.id.tv_new);
                final Movie movie = movies.get(position);

                utils.getYear(movie.getReleaseDate());

                // The row shows utils.formatDate of the release date and a 1-based number, so
                // position 0 is shown as 1.
                tvDate.setText(utils.formatDate(movie.getReleaseDate()));
                lineNumber = String.valueOf(position + 1);
                tvLineNumber.setText(lineNumber);
                tvBollywood.setText(movie.getTitle());
                tvArtistYear.setText(movie.getActors());

                // Even positions go through an interstitial first: rows numbered 1, 3 and 5
                // (positions 0, 2 and 4) show an ad, while rows 2, 4 and 6 open the details
                // directly.
                llMain.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (position % 2 == 0) {
                            // A new ad is created per tap, replacing the field; it is shown once
                            // loaded, and navigation waits for dismissal or an error, so the
                            // details screen opens either way.
                            interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_intrestitial));
                            interstitialAd.loadAd();

                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Interstitial displayed callback
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Interstitial dismissed callback
                                    Intent intent = new Intent(context, InfoScrollingActivity.class);
                                    Bundle b = new Bundle();
                                    // The Movie is put as a Parcelable under MovieList, the same
                                    // key used in all three navigation paths.
                                    b.putParcelable("MovieList", movie);
                                    intent.putExtras(b);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Ad error callback
                                    Intent intent = new Intent(context, InfoScrollingActivity.class);
                                    Bundle b = new Bundle();
                                    b.putParcelable("MovieList", movie);
                                    intent.putExtras(b);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Show the ad when it's loaded

                                    ((InterstitialAd) ad).show();

                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Ad clicked callback

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    // Ad impression logged callback
                                }
                            });
                        } else {
                            Intent intent = new Intent(context, InfoScrollingActivity.class);
                            Bundle b = new Bundle();
                            b.putParcelable("MovieList", movie);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }
                    }
                });

                // Every row is inflated fresh, so no earlier row's badge visibility carries over
                // to this one.
                if (utils.isNew(movie.getReleaseDate()))
                    tvNew.setVisibility(View.VISIBLE);
                break;

            // Inflates the banner layout and loads an AdView request built with a test device id.
            case 2: // banner ad row
                view = inflater.inflate(R.layout.single_raw_google_ad, parent, false);
                AdView adView = (AdView) view.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                adView.loadAd(adRequest);
                break;

            // Falls back to the banner layout without loading any ad into it.
            default:
                view = inflater.inflate(R.layout.single_raw_google_ad, parent, false);
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position)
    {
        return 1;
    }
}
