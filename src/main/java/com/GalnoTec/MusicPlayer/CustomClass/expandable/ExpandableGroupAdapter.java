/*
 * Flattens a list of groups into RecyclerView rows, each group row followed by its children while
 * that group's flag in expanded is set. Row positions are never stored: locate, getItemCount and
 * toggle walk the flags from group 0 each time, so the flags are the adapter's only state.
 * Subclasses create and bind holders through the four abstract hooks. The base class wires a tap
 * on a group row to toggle, which flips the flag and notifies the insertion or removal of exactly
 * that group's children below its row.
 */
package com.GalnoTec.MusicPlayer.CustomClass.expandable;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter of groups that expand to show their children, all groups collapsed at
 * first.
 */
public abstract class ExpandableGroupAdapter<GVH extends ExpandableGroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private final List<? extends ExpandableChildItem> groups;
    /**
     * One flag per group, all false at first and sized once from the list in the constructor, so
     * the group list must keep that size while the adapter uses it.
     */
    private final boolean[] expanded;

    public ExpandableGroupAdapter(List<? extends ExpandableChildItem> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent);

    public abstract void onBindGroupViewHolder(GVH holder, int groupPosition, ExpandableChildItem group);

    public abstract void onBindChildViewHolder(CVH holder, int groupPosition, Object child);

    public void expandGroup(int groupPosition) {
        if (!expanded[groupPosition]) {
            toggle(groupPosition);
        }
    }

    /**
     * Finds the group's row by counting one for each earlier group plus its children when
     * expanded, then flips the flag and notifies that group's children just after its row. With
     * child counts 2, 3, 1 and only group 0 open, toggling group 1 gives position 0 + (1 + 2) = 3,
     * so its 3 children are inserted at 4 through 6.
     */
    private void toggle(int groupPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition; g++) {
            position += 1 + (expanded[g] ? childCount(g) : 0);
        }
        expanded[groupPosition] = !expanded[groupPosition];
        if (expanded[groupPosition]) {
            notifyItemRangeInserted(position + 1, childCount(groupPosition));
        } else {
            notifyItemRangeRemoved(position + 1, childCount(groupPosition));
        }
    }

    private int childCount(int groupPosition) {
        return groups.get(groupPosition).getChildItemList().size();
    }

    /** Returns {group, child} for an adapter position; child is -1 for the group row. */
    private int[] locate(int position) {
        // Spends one position on each group row, then its visible children. With child counts 2,
        // 3, 1 and only group 0 open, position 4 passes group 0 (rows 0 to 2) and group 1 (row 3)
        // and returns {2, -1}; a position at or past getItemCount throws.
        for (int g = 0; g < groups.size(); g++) {
            if (position == 0) {
                return new int[]{g, -1};
            }
            position--;
            int count = expanded[g] ? childCount(g) : 0;
            if (position < count) {
                return new int[]{g, position};
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (int g = 0; g < groups.size(); g++) {
            if (expanded[g]) {
                count += childCount(g);
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] >= 0) {
            onBindChildViewHolder((CVH) holder, at[0], groups.get(at[0]).getChildItemList().get(at[1]));
            return;
        }
        final GVH groupHolder = (GVH) holder;
        groupHolder.setExpanded(expanded[at[0]]);
        groupHolder.rotateArrow(expanded[at[0]]);
        groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind, because rows shift as other
                // groups open or close; NO_POSITION means the row is being removed.
                int position = groupHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int group = locate(position)[0];
                // The holder hooks see the state before the toggle and then after it.
                groupHolder.onExpandToggled(expanded[group]);
                toggle(group);
                groupHolder.animateArrow(expanded[group]);
            }
        });
        onBindGroupViewHolder(groupHolder, at[0], groups.get(at[0]));
    }
}
