/*
 * Lays out sections for a RecyclerView: the subclass reports the number of sections and the item
 * count of each, and creates and binds the two kinds of holder. getItemCount adds one header row
 * per section. Both getItemViewType and onBindViewHolder turn a flat position back into a section
 * and item by walking the sections from the start, so the subclass's counts must agree across
 * those calls.
 */
package com.GalnoTec.MusicPlayer.Utility.StickyHeader;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A sectioned RecyclerView adapter: each section is a header row followed by its items. Flat
 * adapter positions are mapped to (section, item) for the subclass.
 */
public abstract class StickyHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1;

    public static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class StickyItemViewHolder extends RecyclerView.ViewHolder {
        public StickyItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getSectionCount();

    public abstract int getItemsInSection(int section);

    public abstract StickyHeaderViewHolder createHeaderViewHolder(ViewGroup parent, int sectionType);

    public abstract StickyItemViewHolder createItemViewHolder(ViewGroup parent, int itemType);

    public abstract void bindHeader(StickyHeaderViewHolder holder, int section);

    public abstract void bindItem(StickyItemViewHolder holder, int section, int item);

    /**
     * {section, item} of a flat position; item is -1 for a header row.
     */
    public int[] getSectionAndItem(int position) {
        // Each section uses one slot for its header and then count slots for its items. With
        // counts 2 and 3, position 3 passes the header and two items of section 0 and lands on {1,
        // -1}; position 4 gives {1, 0}.
        for (int section = 0; section < getSectionCount(); section++) {
            if (position == 0) {
                return new int[]{section, -1};
            }
            position--;
            int count = getItemsInSection(section);
            if (position < count) {
                return new int[]{section, position};
            }
            position -= count;
        }
        // A position at or past getItemCount has no row.
        throw new IndexOutOfBoundsException();
    }

    public boolean isHeader(int position) {
        return getSectionAndItem(position)[1] == -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Empty sections still take a header row.
            count += 1 + getItemsInSection(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both factories are handed 0 as their type; the holder made here must be the matching
        // Sticky holder, because onBindViewHolder casts it.
        return viewType == TYPE_HEADER ? createHeaderViewHolder(parent, 0) : createItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = getSectionAndItem(position);
        if (at[1] == -1) {
            bindHeader((StickyHeaderViewHolder) holder, at[0]);
        } else {
            bindItem((StickyItemViewHolder) holder, at[0], at[1]);
        }
    }
}
