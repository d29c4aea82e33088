package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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
 * Same structure as the calendar adapter, but rows show name, artist and date. Only even positions
 * show an interstitial before opening details.
 */
public class MovieListCustomAdapter extends MultiViewTypeAdapter<Movie> implements Filterable {

    private Context context;

    private ArrayList<Movie> displayedItems, allItems;    //Used ArrayList to store displayed items for using filterable and to store all item for searching request
    private ListFilter filter;  //List Filter
    private AppUtils appUtils;
    private String lineNumber;

    private InterstitialAd interstitialAd;

    private boolean withFooter, withHeader;

    /**
     * The Activity is stored as the context, so startActivity runs from an activity and needs no
     * new-task flag.
     */
    public MovieListCustomAdapter(Activity activity, ArrayList<Movie> movies, boolean header, boolean footer) {
        super(movies, header, footer);
        // Movie related details are stored in displayedItems list 
        this.context = activity;
        this.appUtils = new AppUtils(activity); //AppUtils Inilization
        this.displayedItems = movies;
        // Movie related details are stored in allItems for using searching purpose
        this.allItems = movies;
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
        // Movie rows use their own layout, while header and footer share item_footer.
        return new MyViewHolder(inflater.inflate(R.layout.single_raw_movie_list, parent, false));
    }

    //Creates Header view holder according to your view type
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(final LayoutInflater inflater, final ViewGroup parent){
        return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    //Creates Footer view holder according to your view type
    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(final LayoutInflater inflater, final ViewGroup parent){
        return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    //Puts the line number, movie name, artist/year and date into the item; every second item shows an interstitial ad before opening the movie info
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position){

        // Header and footer holders get no binding. Only movie rows are filled and made clickable.
        if (holder instanceof MyViewHolder) {

            // A header row shifts the movies down by one. The line number is one-based, e.g. movie 0
            // shows "1".
            final int index = withHeader ? position - 1 : position;
            lineNumber = String.valueOf(index + 1);
            // index addresses displayedItems, which after filtering is the filtered list.
            final Movie m = displayedItems.get(index);
            appUtils.convertDate(m.getDate());

            MyViewHolder vh = (MyViewHolder) holder;
            vh.tv_line_number.setText(lineNumber);
            vh.tv_name.setText(m.getName());
            // The artist goes into the artist/year view.
            vh.tv_artist_year.setText(m.getArtist());
            vh.tv_date.setText(
                    appUtils.formatDate(m.getDate())
            );

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0, 2, 4 (rows 1, 3, 5) show an ad first. Odd positions open the
                    // info screen at once.
                    if ((position % 2) == 0) {
                        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_intrestitial));
                        // Each ad click creates and loads a fresh interstitial, replacing the
                        // previous one. Navigation happens only on dismissal or error.
                        interstitialAd.loadAd();
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                Intent intent = new Intent(context, InfoScrollingActivity.class);
                                // "Position" is the index in the list shown at bind time, not in
                                // allItems.
                                intent.putExtra("Position", index);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("MovieList", m);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Intent intent = new Intent(context, InfoScrollingActivity.class);
                                intent.putExtra("Position", index);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("MovieList", m);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The ad is shown as soon as it loads. The info screen waits until
                                // it is dismissed.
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
                        // The intent matches the ad branch: position plus the movie as a
                        // Parcelable under "MovieList".
                        Intent intent = new Intent(context, InfoScrollingActivity.class);
                        intent.putExtra("Position", index);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("MovieList", m);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Movies plus one for each enabled header or footer, e.g. 10 movies with a header and a
        // footer gives 12.
        int count = displayedItems.size();
        if(withHeader) count++;
        if(withFooter) count++;
        return count;
    }

    //Using ,MyViewHolder Class to store UI component in Movie list
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_single_raw) TextView tv_name;
        @BindView(R.id.tv_artist_year) TextView tv_artist_year;
        @BindView(R.id.tv_line_number) TextView tv_line_number;
        @BindView(R.id.tv_date)TextView tv_date;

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
        if (filter == null) {   //Create new filter if filter value is not initialised
            filter = new ListFilter(allItems, MovieListCustomAdapter.this);
        }
        return filter;
    }

    //Movie name, artist/year and date based Filter class
    private class ListFilter extends Filter{
        MovieListCustomAdapter adapter;
        ArrayList<Movie> items;
        public ListFilter(ArrayList<Movie> list,MovieListCustomAdapter adapter){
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
                // A movie matches if the query appears in the name, the artist, or the raw date
                // string. The raw date is not the formatted text shown in tv_date.
                for (int i = 0; i < items.size(); i++) {
                    // check contains constrains on movie name, artist/year and date
                    if (items.get(i).getName().toString().toLowerCase().contains(constraint)
                            || items.get(i).getArtist().toString().toLowerCase().contains(constraint)
                            || items.get(i).getDate().toString().toLowerCase().contains(constraint)
                            ) {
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

            // An empty result leaves the previous list on screen. A query with no matches keeps
            // showing the last results.
            if (((ArrayList<Movie>) results.values).size() > 0) {
                //re-assign filtered Values
                adapter.displayedItems = (ArrayList<Movie>) results.values;
                adapter.notifyDataSetChanged(); // refresh list
            }
        }
    }
}
