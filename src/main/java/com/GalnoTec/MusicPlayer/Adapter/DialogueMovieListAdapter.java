/*
 * Fills a list with one row per Movie, showing its number, its name with the year, its actors and
 * its formatted release date. Tapping a row opens DialoguesActivity with the movie's dialogues and
 * name. Each getView call inflates a fresh row and formats dates through an AppUtils built from
 * the same context. A tap on a row at an even position first requests an interstitial from the
 * com.facebook.ads library, and the screen opens only from that ad's dismissed or error callback.
 * A tap on an odd position opens the screen at once.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.Activity.DialoguesActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.List;

import app.data.common.model.Movie;

public class DialogueMovieListAdapter extends BaseAdapter {

    /**
     * Backing list, used as given: getCount returns its size and getView indexes it by position.
     */
    private List<Movie> movies;
    public Context context;
    /**
     * Scratch values that each getView call overwrites, so after a pass they hold only the last
     * bound row's values.
     */
    private String yearText, lineNumber;
    private AppUtils utils;
    private InterstitialAd interstitialAd;


    public DialogueMovieListAdapter(List<Movie> movies, Context context) {
        this.movies = movies;
        this.context = context;
        utils = new AppUtils(context);
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so AdapterView.getItemAtPosition yields null. Each row
        // reaches its Movie through the reference its click listener captured.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused, so no text or
        // listener carries over from an earlier row.
        View rowView = LayoutInflater.from(context).inflate(R.layout.single_raw_movie_list, viewGroup, false);
        LinearLayout linearLayout = rowView.findViewById(R.id.ll_main_single_raw);
        TextView tvMovieName = rowView.findViewById(R.id.tv_single_raw);
        TextView tvActors = rowView.findViewById(R.id.tv_artist_year);
        TextView tvLineNumber = rowView.findViewById(R.id.tv_line_number);
        TextView tvDate = rowView.findViewById(R.id.tv_date);

        final Movie movie = movies.get(position);
        // getYear gets the raw release date, and its result goes in parentheses after the name.
        yearText = utils.getYear(movie.getReleaseDate());

        // Numbers are 1-based: position 0 shows "1" and position 9 shows "10".
        lineNumber = String.valueOf(position + 1);
        tvDate.setText(utils.formatDate(movie.getReleaseDate()));
        tvLineNumber.setText(lineNumber);
        // Example: a movie named "X" whose year text is "2001" shows as "X (2001)".
        tvMovieName.setText(movie.getMovieName() + " (" + yearText + ")");
        tvActors.setText(movie.getActors());

        // The listener captures this row's movie and position, so it acts on the row it was set
        // on.
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Items at even positions show an interstitial before opening the dialogues
                if (position % 2 == 0) {
                    // Each even-position click creates a new ad and replaces the field, and
                    // onAdLoaded shows the ad that loaded.
                    interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_intrestitial));
                    interstitialAd.loadAd();
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // The screen opens only once the ad closes, carrying the dialogues
                            // under "DialoguesList" and the name under "Movie_name".
                            Intent intent = new Intent(context, DialoguesActivity.class);
                            intent.putExtra("DialoguesList", movie.getDialogues());
                            intent.putExtra("Movie_name", movie.getMovieName());
                            context.startActivity(intent);
                            // This tap's ad is done with, so it is released.
                            ((InterstitialAd) ad).destroy();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // A failed load still opens the screen with the same extras, so the
                            // tap is not lost.
                            Intent intent = new Intent(context, DialoguesActivity.class);
                            intent.putExtra("DialoguesList", movie.getDialogues());
                            intent.putExtra("Movie_name", movie.getMovieName());
                            context.startActivity(intent);
                            ((InterstitialAd) ad).destroy();
                        }

                        // Shows the ad as soon as it has loaded, and the dialogues screen waits
                        // for onInterstitialDismissed.
                        @Override
                        public void onAdLoaded(Ad ad) {
                            ((InterstitialAd) ad).show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });

                } else {
                    // Odd positions (rows numbered 2, 4, 6 and so on) skip the ad and open the
                    // screen at once with the same two extras.
                    Intent intent = new Intent(context, DialoguesActivity.class);
                    intent.putExtra("DialoguesList", movie.getDialogues());
                    intent.putExtra("Movie_name", movie.getMovieName());
                    context.startActivity(intent);
                }
            }
        });
        return rowView;
    }


}
