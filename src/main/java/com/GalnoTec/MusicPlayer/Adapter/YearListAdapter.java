/*
 * Shows a list of years as coloured rows in a RecyclerView, lets callers narrow it by substring,
 * and hands the tapped year to yearListener. Rows at even positions first load a full-screen ad
 * and deliver the year only once the ad is dismissed or fails; odd rows deliver at once.
 * displayedYears starts as the same list object as allYears. The filter builds new lists from
 * allYears, swaps them into displayedYears and then rebinds all rows.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.screen.ScreenMetrics;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import app.common.core.listener.OnYearSelectedListener;

public class YearListAdapter extends RecyclerView.Adapter<YearListAdapter.MyViewHolder> implements Filterable {

    Context context;
    /**
     * Rows currently shown; replaced by the filter's result list.
     */
    private ArrayList<Integer> displayedYears;
    /**
     * Unfiltered source list, shared by reference with the caller and never changed here.
     */
    private ArrayList<Integer> allYears;
    private YearFilter filter;
    /**
     * Replaced with a new ad on every even-row tap.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Must be set by the owner before any tap, since it is called without a null check.
     */
    public OnYearSelectedListener yearListener;

    public YearListAdapter(Context context, ArrayList<Integer> allYears) {
        displayedYears = allYears;
        this.allYears = allYears;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return displayedYears != null ? displayedYears.size() : 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        DisplayMetrics displayMetrics;
        displayMetrics = context.getResources().getDisplayMetrics();

        ScreenMetrics screenMetrics = new ScreenMetrics();
        screenMetrics.loadMetrics(displayMetrics);

        int numberOfColumns = screenMetrics.getHeight() / screenMetrics.getItemWidth();

        // Large screens: shrink the item sizes
        if ((screenMetrics.getHeight() / screenMetrics.getDensity() > 550) && (screenMetrics.getWidth() / screenMetrics.getDensity() > 550)) {
            screenMetrics.setItemWidth((int) Math.round(screenMetrics.getWidth() * 0.66));
            screenMetrics.setWidth((int) Math.round(screenMetrics.getHeight() * 0.66));
            screenMetrics.setColumns(screenMetrics.getItemWidth() * 3);
        }

        holder.tv_year.setText("" + String.valueOf(displayedYears.get(position)));
        // Colours cycle through the palette by position: with four colours, position 5 takes index
        // 5 % 4 = 1.
        holder.tv_year.setTextColor(ContextCompat.getColor(context, Constant.colorPalette.get(position % Constant.colorPalette.size())));
        // A new listener replaces the old one on each bind and uses the position from this bind;
        // notifyDataSetChanged after filtering rebinds every row, refreshing that position.
        holder.ll_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items at even positions show an interstitial ad before the year is delivered
                if (position % 2 == 0) {
                    // A new ad object is created on each tap. The year is delivered only from
                    // onInterstitialDismissed or onError, never while the ad is pending.
                    // The tapped year is read now, so a filter run meanwhile cannot change it.
                    final Integer year = displayedYears.get(position);
                    interstitialAd = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.fb_intrestitial));
                    interstitialAd.loadAd();
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                            // Dismissal and load errors both deliver the year, so selection
                            // completes whether or not an ad shows.
                            yearListener.onYearSelected(year);
                        }

                        @Override
                        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                            yearListener.onYearSelected(year);
                        }

                        // The ad is shown as soon as it finishes loading.
                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            ((com.facebook.ads.InterstitialAd) ad).show();
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(com.facebook.ads.Ad ad) {

                        }
                    });
                } else {
                    // Odd rows read the year at tap time and deliver it with no ad.
                    yearListener.onYearSelected(displayedYears.get(position));
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.singel_raw_year, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public Filter getFilter() {
        // Built once and reused; it keeps the allYears reference given here.
        if (filter == null) {
            filter = new YearListAdapter.YearFilter(allYears, this);
        }

        return filter;
    }

    /**
     * Runs each query against its own reference to allYears and pushes the result into the adapter
     * it was given.
     */
    private class YearFilter extends Filter {

        YearListAdapter adapter;
        ArrayList<Integer> allYears;

        public YearFilter(ArrayList<Integer> allYears, YearListAdapter adapter) {
            this.adapter = adapter;
            this.allYears = allYears;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A null or empty query returns the full allYears list; any other query returns only
            // the matches.
            FilterResults filterResults = new FilterResults();

            // CHECK FOR SUBSTRING

            if (charSequence != null && charSequence.length() > 0) {
                charSequence = charSequence.toString().toLowerCase();

                ArrayList<Integer> filteredYearList = new ArrayList<>();
                for (int i = 0; i < allYears.size(); i++) {
                    // Substring match on the decimal text: the query "19" keeps 1990 and 2019 but
                    // drops 2020.
                    if (allYears.get(i).toString().toLowerCase().contains(charSequence)) {
                        filteredYearList.add(allYears.get(i));
                    }

                }
                // Matches go into a new list, so allYears itself is left unchanged.
                filterResults.count = filteredYearList.size();
                filterResults.values = filteredYearList;
            } else {
                filterResults.count = allYears.size();
                filterResults.values = allYears;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // An empty result is not published, so a query matching nothing leaves the previous
            // rows on screen.
            if (((ArrayList<Integer>) filterResults.values).size() > 0) {
                adapter.displayedYears = (ArrayList<Integer>) filterResults.values;
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Holds the year label and its clickable row, bound by ButterKnife when the holder is created.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_year)
        TextView tv_year;

        @BindView(R.id.ll_year)
        LinearLayout ll_year;
        View rootView;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;

        }
    }

}
