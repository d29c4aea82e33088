/*
 * Plain RecyclerView holder for the child rows of an ExpandableGroupAdapter; subclasses add their
 * own views.
 */
package com.GalnoTec.MusicPlayer.CustomClass.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
