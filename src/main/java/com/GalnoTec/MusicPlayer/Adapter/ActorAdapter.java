/*
 * Serves a ListView of ActorItem rows from a current list, which is either the full list or the
 * rows whose name contains the stored filter text. buildSections records each run of rows sharing
 * a first letter, with its letter and first index, in two parallel lists; getView, the
 * SectionIndexer methods and the pinned-header methods all read them. The Filter replaces the
 * current list and rebuilds the sections, and setItems reapplies the stored filter text to new
 * data.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.CustomClass.PinnedHeader.PinnedHeaderCallback;
import com.GalnoTec.MusicPlayer.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;
import java.util.Locale;

import app.music.data.model.ActorItem;

/**
 * A-Z list of actors or singers (sorted by name) with letter sections, a pinned letter header,
 * fast scroll and a name filter. showDialogues: the count shown is the dialogue count, else the song count.
 */
public class ActorAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener,
        PinnedHeaderListView.PinnedHeaderAdapter, Filterable {

    public PinnedHeaderCallback listener;
    private final LayoutInflater inflater;
    private final boolean showDialogues;
    /**
     * The full list and the list shown are the same object while no filter text is stored.
     */
    private ArrayList<ActorItem> allItems;
    private ArrayList<ActorItem> items;
    /**
     * The last constraint published by the filter, kept so setItems can reapply it to a new list.
     */
    private CharSequence filterText;
    private final ArrayList<String> sections = new ArrayList<>();
    /**
     * Parallel to sections: entry i is the row index where section i begins.
     */
    private final ArrayList<Integer> sectionStarts = new ArrayList<>();
    private boolean headersEnabled = true;
    private int textColor;
    private int backgroundColor;

    public ActorAdapter(Context context, ArrayList<ActorItem> items, LayoutInflater inflater, boolean showDialogues) {
        this.inflater = inflater;
        this.showDialogues = showDialogues;
        setItems(items);
    }

    public void setItems(ArrayList<ActorItem> list) {
        allItems = list;
        items = TextUtils.isEmpty(filterText) ? list : matching(filterText);
        buildSections();
    }

    private ArrayList<ActorItem> matching(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
        ArrayList<ActorItem> found = new ArrayList<>();
        // An empty query keeps every item, and a null name never matches a non-empty query.
        // Matching is a case-insensitive substring test in the default locale.
        for (ActorItem item : allItems) {
            if (query.isEmpty() || (item.getName() != null
                    && item.getName().toLowerCase(Locale.getDefault()).contains(query))) {
                found.add(item);
            }
        }
        return found;
    }

    public void setActors(ArrayList<ActorItem> list) {
        setItems(list);
    }

    public ActorItem getActor(int position) {
        return items.get(position);
    }

    public ActorItem getActorAt(int position) {
        return getActor(position);
    }

    public ActorItem getArtist(int position) {
        return getActor(position);
    }

    /**
     * True shows the letter headers and false hides them, both on rows and pinned; the list is
     * redrawn either way.
     */
    public void setQueryEmpty(boolean empty) {
        headersEnabled = empty;
        notifyDataSetChanged();
    }

    public void setSectionHeadersEnabled(boolean enabled) {
        setQueryEmpty(enabled);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    private static String sectionOf(ActorItem item) {
        String name = item.getName() == null ? "" : item.getName().trim();
        // A null or empty name, or one starting with a digit or a symbol, goes under "#"; " Anil"
        // is trimmed and goes under "A".
        if (name.isEmpty() || !Character.isLetter(name.charAt(0))) {
            return "#";
        }
        return name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /**
     * Sections follow runs of consecutive rows, so one section per letter needs a sorted list:
     * "Amir", "Anil", "Bala" gives A and B starting at 0 and 2, while "Amir", "Bala", "Anil" gives
     * A, B, A.
     */
    private void buildSections() {
        sections.clear();
        sectionStarts.clear();
        for (int i = 0; i < items.size(); i++) {
            String s = sectionOf(items.get(i));
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(s)) {
                sections.add(s);
                sectionStarts.add(i);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every part, header visibility included, is set again
        // for each position.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.single_raw_pinned_name, parent, false);
        ActorItem item = items.get(position);
        TextView header = (TextView) row.findViewById(R.id.header_text);
        int section = getSectionForPosition(position);
        // The header shows only on the first row of its section: with starts 0 and 2, row 2 shows
        // "B" and row 1 shows none.
        if (headersEnabled && getPositionForSection(section) == position) {
            header.setText(sections.get(section));
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.tv_single_raw)).setText(item.getName());
        ((TextView) row.findViewById(R.id.tv_count)).setText(String.valueOf(showDialogues ? item.dialogueCount : item.songCount));
        return row;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        if (sectionStarts.isEmpty()) {
            return 0;
        }
        // The section index is clamped into range, so with two sections a request for section 5
        // returns the start of the last one.
        return sectionStarts.get(Math.max(0, Math.min(section, sectionStarts.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Returns the last section whose start is at or before the position: with starts 0 and 2,
        // position 1 gives 0 and position 3 gives 1.
        for (int i = 0; i < sectionStarts.size() && sectionStarts.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (!headersEnabled || position < 0 || position >= items.size()) {
            return PINNED_HEADER_GONE;
        }
        int next = getSectionForPosition(position) + 1;
        // The header is pushed up when the next row opens a new section, so with starts 0 and 2,
        // position 1 gives PINNED_HEADER_PUSHED_UP.
        if (next < sectionStarts.size() && sectionStarts.get(next) == position + 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView tv = (TextView) header;
        tv.setText(sections.get(getSectionForPosition(position)));
        tv.setTextColor(textColor);
        tv.setBackgroundColor(backgroundColor);
        // The alpha comes on a 0 to 255 scale while View alpha runs from 0 to 1, so 255 is fully
        // opaque and 128 about half.
        tv.setAlpha(alpha / 255f);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refreshes the pinned header for the new top row before passing the scroll on to the
        // listener.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
        if (listener != null) {
            listener.onScrollEnd(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; android.widget.Filter runs performFiltering off the
        // main thread and publishResults on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<ActorItem> found = matching(constraint);
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filterText = constraint;
                items = (ArrayList<ActorItem>) results.values;
                buildSections();
                notifyDataSetChanged();
            }
        };
    }
}
