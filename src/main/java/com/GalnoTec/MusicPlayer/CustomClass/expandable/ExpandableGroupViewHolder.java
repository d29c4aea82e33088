package com.GalnoTec.MusicPlayer.CustomClass.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Group row holder. A tap on the row toggles the group; the hooks let subclasses turn an arrow.
 */
public class ExpandableGroupViewHolder extends RecyclerView.ViewHolder {
    public ExpandableGroupViewHolder(View itemView) {
        super(itemView);
    }

    /** Called on a tap with the state before the toggle. */
    public void onExpandToggled(boolean expanded) {
    }

    /** Called on a tap with the state after the toggle. */
    public void animateArrow(boolean shouldExpand) {
    }

    /** Called on bind with the current state. */
    public void setExpanded(boolean expanded) {
    }

    /** Called on bind with the current state. */
    public void rotateArrow(boolean shouldRotate) {
    }
}
