/*
 * Supplies a sectioned grid of FileItem thumbnails to StickyHeaderAdapter: each inner list is one
 * section with a date label, and each item is a cell of the width and height passed in. Selection
 * is kept as one SparseBooleanArray per section, keyed by the item's index inside that section,
 * and holds only selected keys. toggleSelection changes one key and redraws one position,
 * resetSelection replaces every set and redraws everything, and getSelectedItems and
 * getSelectedCount walk the sets. Cells show selection by dimming and a check icon only while
 * Constant.selectionMode is set.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.StickyHeader.StickyHeaderAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import media.player.data.listener.SelectionListener;
import app.data.content.model.FileItem;

/**
 * Grid adapter with date section headers and per-section item selection.
 */
public class StickyHeaderSelectAdapter extends StickyHeaderAdapter {
    /**
     * Outer list is sections, inner lists are items; these indices match the section and item
     * arguments of the bind and selection methods.
     */
    private ArrayList<ArrayList<FileItem>> sectionItems;
    public SelectionListener clickListener;
    /**
     * Runs parallel to sectionItems with one set per section, sized to the section count at
     * construction and at resetSelection.
     */
    private ArrayList<SparseBooleanArray> selectedStates;
    /**
     * Cell size in pixels, applied to every item view in createItemViewHolder.
     */
    private int itemHeight, itemWidth;
    /**
     * Compared with each section's first item date to choose the "Today" or "Yesterday" label.
     */
    private String todayDate, yesterdayDate;

    public StickyHeaderSelectAdapter(Context context, ArrayList<ArrayList<FileItem>> sections, int width, int height, String today, String yesterday) {
        sectionItems = sections;

        selectedStates = new ArrayList<SparseBooleanArray>();
        itemHeight = height;
        itemWidth = width;
        todayDate = today;
        yesterdayDate = yesterday;
        // One empty set per section, so selectedStates.get(section) works for every section index.
        for (int i = 0; i < sections.size(); i++) {
            selectedStates.add(new SparseBooleanArray());
        }
    }
    /**
     * Returns false when the item's key is absent from the section's set.
     */
    private boolean isItemSelected(int section, int item){
        boolean selected = false;
        for(int i=0;i<selectedStates.size();i++){
            // True once any key in the section's set equals item; for keys {2, 5}, item 5 gives
            // true and item 3 gives false.
            for(int j=0;j<selectedStates.get(section).size();j++){
                if(selectedStates.get(section).keyAt(j)==item){
                    selected = true;
                }
            }
        }
        return selected;
    }

    /**
     * item is the key inside the section, and itemPos is the adapter position to redraw.
     * Deselecting deletes the key instead of storing false, which keeps getSelectedCount and
     * getSelectedItems exact.
     */
    public void toggleSelection(int section, int item, int itemPos) {
        // A missing key reads as false; toggling item 3 twice first stores 3 and then deletes it,
        // leaving the set as it started.
        if (selectedStates.get(section).get(item, false)) {
            selectedStates.get(section).delete(item);
        } else {
            selectedStates.get(section).put(item, true);
        }
        // Only itemPos is redrawn, so the caller passes the adapter position that matches section
        // and item.
        notifyItemChanged(itemPos);
    }

    @Override
    public void bindHeader(StickyHeaderAdapter.StickyHeaderViewHolder holder, int section) {
        GridHeaderViewHolder view = (GridHeaderViewHolder) holder;
        // The label comes from the section's first item, so every section must hold at least one
        // item. A date equal to todayDate or yesterdayDate shows as a word, and any other date
        // shows as its raw string.
        if(sectionItems.get(section).get(0).getDate().equals(todayDate)){
            view.labelView.setText("Today");
        }else {
            if (sectionItems.get(section).get(0).getDate().equals(yesterdayDate)){
                view.labelView.setText("Yesterday");
            }else {
                view.labelView.setText(sectionItems.get(section).get(0).getDate());
            }
        }
    }

    @Override
    public void bindItem(StickyHeaderAdapter.StickyItemViewHolder holder, int section, final int item) {
        GridItemViewHolder view = (GridItemViewHolder) holder;

        // The thumbnail Uri is loaded as a string into the cell image on each bind.
        Glide.with(view.itemView.getContext())
                .load(sectionItems.get(section).get(item).getThumbnailUri().toString())
                .into(view.imageView);
        // Dimming and the check icon appear only while Constant.selectionMode is set. Otherwise
        // the cell is reset to full opacity, with no icon and no touch listener, because a
        // recycled holder keeps its last state.
        if(Constant.selectionMode){
            if(selectedStates.get(section).get(item, false)){
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                    // An alpha of 150 out of 255 draws the image at about 59% opacity to mark it
                    // selected.
                    view.imageView.setImageAlpha(150);
                }
                view.selectIcon.setVisibility(View.VISIBLE);
            }else{
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                    view.imageView.setImageAlpha(255);
                }
                view.selectIcon.setVisibility(View.INVISIBLE);
            }
            // The listener rereads the selection set on each touch and returns false, so the event
            // is not consumed and the view's own handling still runs.
            view.imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isItemSelected(section,item)) {
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                            view.imageView.setImageAlpha(150);
                        }
                        view.selectIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            view.imageView.setImageAlpha(255);
                        }
                        view.selectIcon.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
        }else {
            view.imageView.setOnTouchListener(null);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                view.imageView.setImageAlpha(255);
            }
            view.selectIcon.setVisibility(View.INVISIBLE);
        }

        // The activated state follows selection whether or not selection mode is on, so a
        // state-based background can react to it.
        view.itemView.setActivated(selectedStates.get(section).get(item, false));

    }

    @Override
    public StickyHeaderAdapter.StickyHeaderViewHolder createHeaderViewHolder(ViewGroup parent, int sectionType) {

        // Inflated against the parent without attaching, so the header takes layout params from
        // the parent.
        View headerView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_header, parent, false);
        return new GridHeaderViewHolder(headerView);

    }

    @Override
    public StickyHeaderAdapter.StickyItemViewHolder createItemViewHolder(ViewGroup parent, int itemType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item, parent, false);
        // Replaces the inflated params with the fixed cell size; the 1-pixel padding leaves a gap
        // between cells.
        itemView.setLayoutParams(
                new ViewGroup.LayoutParams(itemWidth, itemHeight));
        itemView.setPadding(1,1,1,1);

        return new GridItemViewHolder(itemView);

    }

    @Override
    public int getSectionCount() {
        return sectionItems.size();
    }

    /**
     * Items are returned section by section, and within a section in ascending key order, because
     * SparseBooleanArray keeps keys sorted; sets [{1}, {0, 2}] give section 0 item 1, then section
     * 1 items 0 and 2.
     */
    public ArrayList<FileItem> getSelectedItems() {
        ArrayList<FileItem> itemArray = new ArrayList<FileItem>();
        for (int i = 0; i < selectedStates.size(); i++) {
            for (int j = 0; j < selectedStates.get(i).size(); j++) {
                itemArray.add(sectionItems.get(i).get(selectedStates.get(i).keyAt(j)));
            }
        }
        return itemArray;
    }
    public void resetSelection(){
        // A new list replaces the old sets, and notifyDataSetChanged rebinds every cell so the
        // dimming and icons go away.
        selectedStates = new ArrayList<SparseBooleanArray>();
        for (int i = 0; i < sectionItems.size(); i++) {
            selectedStates.add(new SparseBooleanArray());
        }
        notifyDataSetChanged();
    }
    /**
     * Adds up the sizes of all sets; sets holding 2 and 1 keys give 3.
     */
    public int getSelectedCount(){
        int count = 0;
        for (int i = 0; i < selectedStates.size(); i++) {
            for (int j = 0; j < selectedStates.get(i).size(); j++) {
                count++;
            }
        }
        return count;
    }




    @Override
    public int getItemsInSection(int section) {
        return sectionItems.get(section).size();
    }

    /**
     * Holds the thumbnail and the check icon for one grid cell.
     */
    public static class GridItemViewHolder extends StickyHeaderAdapter.StickyItemViewHolder {

        View itemView;
        ImageView imageView, selectIcon;

        GridItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_single_raw);
            selectIcon = itemView.findViewById(R.id.iv_select);
            this.itemView = itemView;
        }

    }

    /**
     * Holds the text view for a section's date label.
     */
    public static class GridHeaderViewHolder extends StickyHeaderAdapter.StickyHeaderViewHolder {

        TextView labelView;

        GridHeaderViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.label);
        }

    }
}
