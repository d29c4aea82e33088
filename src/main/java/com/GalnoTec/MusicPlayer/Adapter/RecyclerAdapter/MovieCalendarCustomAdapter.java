package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.MusicPlayer.Activity.InfoScrollingActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.MultiViewTypeAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.data.common.model.Movie;

import java.util.ArrayList;

/**
 * Movie list with optional header and footer rows from MultiViewTypeAdapter. It can be filtered by
 * movie name or formatted calendar date.
 */
public class MovieCalendarCustomAdapter extends MultiViewTypeAdapter<Movie> implements Filterable {

    private ArrayList<Movie> displayedItems, allItems;  //Used ArrayList to store displayed items for using filterable and to store all item for searching request
    private Context context;
    private AppUtils appUtils;
    private CalendarFilter filter;  //Calendar Filter
    private String lineNumber;

    private InterstitialAd interstitialAd;

    private boolean withFooter, withHeader;

    /**
     * displayedItems and allItems both start as the same list object that was passed in. Filtering
     * later swaps displayedItems for a new list while allItems stays the original.
     */
    public MovieCalendarCustomAdapter(Context context, ArrayList<Movie> movies, boolean header, boolean footer) {
        super(movies, header, footer);
        // Movie related details are stored in displayedItems list
        this.displayedItems = movies;
        // Movie related details are stored in allItems for using filtering purpose
        this.allItems = movies;
        this.context = context;
        this.appUtils = new AppUtils(context); //AppUtils Inilization
        this.withFooter = footer;
        this.withHeader = header;
    }

    //Header and footer view holder
    public class FooterViewHolder extends RecyclerView.ViewHolder
    {
        public FooterViewHolder(View itemView){
            super(itemView);
        }
    }

    //Creates view holder according to your view type
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(final LayoutInflater inflater, final ViewGroup parent){
        return new MyViewHolder(inflater.inflate(R.layout.single_raw_movie_calender, parent, false));
    }

    //Creates Header view holder according to your view type
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(final LayoutInflater inflater, final ViewGroup parent){
        // The header reuses the footer layout and holder class.
        return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    //Creates Footer view holder according to your view type
    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(final LayoutInflater inflater, final ViewGroup parent){
        return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    //Puts the line number and the movie name with its date into the item; a click shows an interstitial ad, then opens the movie info
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position){
        // Header and footer holders get no binding. Only movie rows are filled and made clickable.
        if (holder instanceof MyViewHolder) {
            // A header row shifts the movies down by one. The line number is one-based, e.g. movie 0
            // shows "1". It is written to a field, so the field holds the last bound row's number.
            final int index = withHeader ? position - 1 : position;
            lineNumber = String.valueOf(index + 1);
            final Movie m = displayedItems.get(index);
            MyViewHolder vh = (MyViewHolder) holder;

            vh.tv_line_number.setText(lineNumber);
            // The name and formatted date are merged into HTML and rendered as styled text.
            vh.tv_single_raw.setText(Html.fromHtml(appUtils.formatHtmlTitle(m.getName(), appUtils.formatCalendarDate(m.getDate()))));

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click creates and loads a fresh interstitial, replacing the previous
                    // one. The info screen opens only from the dismissed or error callback.
                    interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_intrestitial));
                    interstitialAd.loadAd();
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Intent intent = new Intent(context, InfoScrollingActivity.class);
                            Bundle bundle = new Bundle();
                            // The tapped movie is passed as a Parcelable under key "MovieList".
                            // This handler and onError build the same intent.
                            bundle.putParcelable("MovieList", m);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Intent intent = new Intent(context, InfoScrollingActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("MovieList", m);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // The ad is shown as soon as it loads. Navigation waits until it is
                            // dismissed.
                            ((InterstitialAd) ad).show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                }
            });

        }
    }

    /**
     * Movies plus one for each enabled header or footer, e.g. 10 movies with only a footer gives
     * 11.
     */
    @Override
    public int getItemCount() {
        int count = displayedItems.size();
        if(withHeader) count++;
        if(withFooter) count++;
        return count;
    }

    //Using ,MyViewHolder Class to store UI component in Movie list
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name_movie_cal) TextView tv_single_raw;
        @BindView(R.id.tv_line_number) TextView tv_line_number;
        @BindView(R.id.ll_main_single_raw) LinearLayout linearLayout;

        View itemView;
        MyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.itemView = v;
        }
    }

    //Add footer to display end of page view or progress bar
    public void addFooter()
    {
        // withFooter feeds getItemCount, and enableFooter updates the base class state. Both must
        // change together.
        enableFooter();
        notifyDataSetChanged(); //Notify that footer was inserted
        withFooter = true;
    }

    //Remove footer to display end of page view or progress bar
    public void removeFooter()
    {
        disableFooter();
        notifyDataSetChanged(); //Notify that item was removed
        withFooter = false;
    }

    //**************************** Filter Area ***********************************
    //Returns filterable object
    @Override
    public Filter getFilter() {
        // Created once. It keeps the allItems reference taken at the first call.
        if(filter==null){   //Create new filter if filter value is not initialised
            filter = new CalendarFilter(allItems, MovieCalendarCustomAdapter.this);
        }
        return filter;
    }

    //Calender Filter class
    private class CalendarFilter extends Filter{

        MovieCalendarCustomAdapter adapter;
        ArrayList<Movie> items;
        public CalendarFilter(ArrayList<Movie> list,MovieCalendarCustomAdapter adapter){
            super();
            this.adapter = adapter;
            this.items = list;
        }

        //Check search result
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults results = new FilterResults();

            // A null or empty query restores the full list.
            if (constraint != null && constraint.length() > 0) {

                // get search constrains to lowercase
                constraint = constraint.toString().toLowerCase();

                // get allItems from all Items Array List
                ArrayList<Movie> filterList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {

                    // check contains constrains on movie name or date
                    if (items.get(i).getName().toString().toLowerCase().contains(constraint)
                            || appUtils.formatCalendarDate(items.get(i).getDate()).toString().toLowerCase().contains(constraint)
                            ) {

                        // The date is compared in its formatted calendar form, so the query must
                        // match the displayed text.
                        filterList.add(items.get(i));

                    }
                }

                // number of matches
                results.count = filterList.size();

                // set filtered result to values for publishResults()
                results.values = filterList;
            } else {
                // return original list when search goes empty
                results.count = items.size();
                results.values = items;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty result leaves the previous list on screen. A search with no matches keeps
            // showing the last results.
            if (((ArrayList<Movie>) results.values).size() > 0) {
                //re-assign filtered Values
                adapter.displayedItems = (ArrayList<Movie>) results.values;
                adapter.notifyDataSetChanged(); // refresh list
            }
        }
    }
}
