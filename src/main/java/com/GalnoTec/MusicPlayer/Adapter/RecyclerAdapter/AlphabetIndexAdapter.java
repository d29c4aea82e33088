/*
 * Shows a list of Actor items in a RecyclerView, one row per item, with a letter header shown only
 * on the first row of each upper-case first letter. The constructor builds the letter-to-position
 * map once from the list it is given and never rebuilds it. Binding looks up a row's letter in
 * that map to decide whether the header is visible, and fills the count and birthday marker
 * through AppUtils. A click hands off to ItemAdClickListener, which loads an interstitial ad and
 * reports the actor's name to clickListener once the ad closes or fails.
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
import media.player.data.model.Actor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

public class AlphabetIndexAdapter extends RecyclerView.Adapter<AlphabetIndexAdapter.AlphabetViewHolder> {
    /**
     * The caller's list, held by reference; the row count and each bind read it directly.
     */
    private ArrayList<Actor> items;
    /**
     * Upper-case first letter mapped to the first position holding it, filled in list order by
     * buildSectionIndex.
     */
    private LinkedHashMap<String, Integer> sectionIndex;
    /**
     * Sorted copy of the map's letters, built alongside it.
     */
    private ArrayList<String> sectionTitles;
    private String[] sectionTitleArray;
    AppUtils utils;
    Context context;
    /**
     * Replaced by ItemAdClickListener on each row click.
     */
    InterstitialAd interstitialAd;
    /**
     * Gets the chosen actor's name through ItemAdListener; a click creates a new ad only while
     * this is non-null.
     */
    public ItemActionListener clickListener;

    public AlphabetIndexAdapter(Context context, ArrayList<Actor> items) {
        this.items = items;
        // buildSectionIndex reads only items, so it can run before context and utils are set.
        buildSectionIndex();
        this.context = context;
        utils = new AppUtils(context);

    }


    /**
     * The key is the first character of the name in upper case, or "" for an empty name.
     */
    private String getSectionKey(Actor actor) {
        return actor.getName().isEmpty() ? "" : actor.getName().substring(0, 1).toUpperCase();
    }

    // Maps each upper-case first letter to the position of its first item
    private void buildSectionIndex() {
        // Every non-empty name is indexed, and the first position seen for a
        // letter wins. Names ["adam", "Alice", "Bob"] give {A=0, B=2}, so rows 0 and 2 show a
        // header.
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

    private Actor getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AlphabetViewHolder holder, int position) {
        Actor actor = getItem(position);
        String key = getSectionKey(actor);
        // A key with no map entry, as for an empty name, makes get return null. The
        // unboxing then throws, and the catch skips bind for that row.
        try {
            // With names ["adam", "Alice", "Bob"], row 1 has key "A", which maps to 0; 0 == 1 is
            // false, so its header is hidden.
            holder.bind(actor, key, sectionIndex.get(key).intValue() == position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new listener for each bind captures this row's actor.
        holder.itemView.setOnClickListener(new ItemAdClickListener(this,actor));
    }




    @Override
    public AlphabetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set by hand below to full width and
        // wrapped height.
        View v = LayoutInflater.from(context).inflate(R.layout.single_raw_name, null);

        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new AlphabetViewHolder(v);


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
    public class AlphabetViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, headerView, actorView, countView;
        private View itemView;


        public AlphabetViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tv_single_raw);
            headerView = itemView.findViewById(R.id.header_text);
            countView = itemView.findViewById(R.id.tv_count);
            actorView = itemView.findViewById(R.id.tv_actor);
        }

        public void bind(Actor actor, String header, boolean isSectionHeader) {
            titleView.setText(actor.getName());
            // An empty count leaves countView as it was.
            if (!actor.getCount().equals("") && actor.getCount().length() > 0) {
                countView.setText(utils.formatCount(actor.getCount()));
            }
            headerView.setText(header);
            headerView.setVisibility(isSectionHeader ? View.VISIBLE : View.GONE);
            // The letter goes into both headerView and actorView; actorView shows it on every row,
            // not only on header rows.
            actorView.setText(header);
            // On the actor's birthday, as judged by AppUtils, the cake drawable replaces the
            // letter; otherwise only the drawable state is refreshed.
            if (utils.isBirthdayToday(actor.birthday)) {
                actorView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vac_cake_red));
                actorView.setText("");
            } else {
                actorView.refreshDrawableState();
            }
        }
    }


}
