/*
 * Shows a list of Singer items in a RecyclerView, one row per item, with a letter header shown
 * only on the first row of each upper-case first letter. The constructor builds the
 * letter-to-position map once from the given list and never rebuilds it. Binding compares a row's
 * position with the first position stored for its letter to show or hide the header, and fills the
 * count and birthday marker through AppUtils. A click goes to WordAdClickListener, which loads an
 * interstitial ad and passes the singer's name to clickListener after the ad closes or fails.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.facebook.ads.InterstitialAd;

import media.player.data.listener.ItemActionListener;
import media.player.data.model.Singer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

public class AlphabetIndexWordAdapter extends RecyclerView.Adapter<AlphabetIndexWordAdapter.WordViewHolder> {
    /**
     * The caller's list, held by reference; the row count and each bind read it directly.
     */
    private ArrayList<Singer> items;
    /**
     * Upper-case first letter mapped to the first position holding it, in list order.
     */
    private LinkedHashMap<String, Integer> sectionIndex;
    /**
     * Sorted copy of the map's letters, built alongside it.
     */
    private ArrayList<String> sectionTitles;
    private String[] sectionTitleArray;
    private AppUtils utils;
    /**
     * Replaced by WordAdClickListener on each row click.
     */
    InterstitialAd interstitialAd;
    /**
     * Gets the chosen singer's name through WordAdListener; a click creates a new ad only while
     * this is non-null.
     */
    public ItemActionListener clickListener;

    Context context;

    public AlphabetIndexWordAdapter(Context context, ArrayList<Singer> items) {
        this.items = items;
        // buildSectionIndex reads only items, so it can run before context and utils are set.
        buildSectionIndex();
        this.context = context;
        utils= new AppUtils(context);

    }


    /**
     * The key is the first character of the name in upper case, or "" for an empty name.
     */
    private String getSectionKey(Singer singer) {
        return singer.getName().isEmpty() ? "" : singer.getName().substring(0, 1).toUpperCase();
    }

    // Maps each upper-case first letter to the position of its first item
    private void buildSectionIndex() {
        // Every non-empty name is indexed, and the first position seen for a
        // letter wins. Names ["ann", "Amy", "Ben"] give {A=0, B=2}, so rows 0 and 2 show a header.
        sectionIndex = new LinkedHashMap<>();
        for (int i = 0; i < items.size(); i++) {
            String key = items.get(i).getName();
            if (key.length() > 0) {
                String sectionKey = key.substring(0, 1).toUpperCase();
                if (!sectionIndex.containsKey(sectionKey))
                    sectionIndex.put(sectionKey, i);
            }
        }
        Set<String> keys = sectionIndex.keySet();
        sectionTitles = new ArrayList<String>(keys);
        // Sorts by String natural order, so ["B", "A"] becomes ["A", "B"]; the map itself keeps
        // first-seen order.
        Collections.sort(sectionTitles);
        sectionTitleArray = new String[sectionTitles.size()];
        sectionTitles.toArray(sectionTitleArray);
    }

    private Singer getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        Singer singer = getItem(position);
        String key = getSectionKey(singer);
        // A key with no map entry, as for an empty name, makes get return null. The
        // unboxing then throws, and the catch skips bind for that row.
        try {
            // With names ["ann", "Amy", "Ben"], row 1 has key "A", which maps to 0; 0 == 1 is
            // false, so no header shows there.
            holder.bind(singer, key, sectionIndex.get(key).intValue() == position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new listener for each bind captures this row's singer.
        holder.itemView.setOnClickListener(new WordAdClickListener(this,singer));
    }




    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set by hand below to full width and
        // wrapped height.
        View v = LayoutInflater.from(context).inflate(R.layout.single_raw_name, null);

        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new WordViewHolder(v);


    }


    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    /**
     * Holds the row's four text views, looked up once for each inflated view.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, headerView, actorView, countView;

        private View itemView;


        public WordViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;



            titleView = itemView.findViewById(R.id.tv_single_raw);
            headerView = itemView.findViewById(R.id.header_text);
            countView = itemView.findViewById(R.id.tv_count);
            actorView = itemView.findViewById(R.id.tv_actor);
        }

        public void bind(Singer singer, String header, boolean isSectionHeader) {
            titleView.setText(singer.getName());
            // An empty count leaves countView as it was.
            if (!singer.getCount().equals("") && singer.getCount().length() > 0) {
                countView.setText(utils.formatCount(singer.getCount()));
            }
            headerView.setText(header);
            headerView.setVisibility(isSectionHeader ? View.VISIBLE : View.GONE);
            // The letter goes into both headerView and actorView; actorView shows it on every row.
            actorView.setText(header);
            // On the singer's birthday, as judged by AppUtils, the cake drawable replaces the
            // letter; otherwise the view is only invalidated for a redraw.
            if (utils.isBirthdayToday(singer.birthday)) {
                actorView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vac_cake_red));
                actorView.setText("");
            } else {
                actorView.invalidate();
            }
        }
    }
}
