/*
 * Shows a grid of square thumbnails, one per Uri, with selection tracked by adapter position. Each
 * Uri's string form is given to Glide as a file path. A single SparseBooleanArray holds only the
 * selected positions: toggleSelection adds or removes one and redraws that cell, clearSelection
 * empties it and redraws all cells, and the getters read it. Dimming and the check icon show only
 * while Constant.selectionMode is set.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.player.data.listener.SelectionListener;

public class UriSelectAdapter extends RecyclerView.Adapter<UriSelectAdapter.UriViewHolder> {
    /**
     * Held by reference from the constructor; keys in selectedItems are indices into this list.
     */
    ArrayList<Uri> uris;
    int itemLayoutRes;
    Context context;
    /**
     * Side length in pixels, used as both width and height of each cell.
     */
    int itemSize;
    public SelectionListener clickListener;
    /**
     * Keys are adapter positions; only selected ones are stored because toggleSelection deletes a
     * key on deselect.
     */
    private SparseBooleanArray selectedItems;

    public UriSelectAdapter(ArrayList<Uri> paths, Context context, int itemLayoutRes, int size) {
        uris = paths;
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        new AppUtils(context);
        selectedItems = new SparseBooleanArray();
        itemSize = size;
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }


    @Override
    public void onBindViewHolder(final UriViewHolder holder, final int position) {
        // The Uri's string form is wrapped in a File, so it is loaded as a file path.
        Glide.with(context)
                .load(new File(uris.get(position).toString()))
                .into(holder.thumbnail);

        // Dimming and the check icon appear only while Constant.selectionMode is set. The else
        // branch clears the listener, alpha and icon left on a recycled holder.
        if (Constant.selectionMode) {
            if (isSelected(position)) {
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                    // An alpha of 150 out of 255 draws the image at about 59% opacity to mark it
                    // selected.
                    holder.thumbnail.setImageAlpha(150);
                }
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                    holder.thumbnail.setImageAlpha(255);
                }

                holder.selectIcon.setVisibility(View.INVISIBLE);
            }
            // The listener checks the selection again on each touch and returns false, so the
            // event still reaches the view's own handling.
            holder.thumbnail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (isSelected(position)) {
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                            holder.thumbnail.setImageAlpha(150);
                        }
                        holder.selectIcon.setVisibility(View.VISIBLE);
                    } else {
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                            holder.thumbnail.setImageAlpha(255);
                        }

                        holder.selectIcon.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
        }else {
            holder.thumbnail.setOnTouchListener(null);
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                holder.thumbnail.setImageAlpha(255);
            }

            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
        // The activated state follows selection even outside selection mode.
        holder.itemView.setActivated(selectedItems.get(position, false));
    }

    @Override
    public UriViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, then forced to a square of itemSize with
        // a 1-pixel gap.
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        v.setLayoutParams(
                new ViewGroup.LayoutParams(itemSize, itemSize));
        v.setPadding(1, 1, 1, 1);
        return new UriViewHolder(v);
    }


    /**
     * Every cell may have been selected, so the whole list is rebound.
     */
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        // Only selected positions are stored, so the set's size is the selected count.
        return selectedItems.size();
    }

    /**
     * A linear scan over the keys; with keys {0, 4}, position 4 gives true and position 3 gives
     * false.
     */
    public boolean isSelected(int position) {
        boolean selected = false;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.keyAt(i) == position) {
                selected = true;
            }
        }
        return selected;
    }

    /**
     * Positions come out in ascending order because SparseBooleanArray keeps keys sorted; toggling
     * 5 and then 2 yields [2, 5].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle selects and the second deletes the
        // key.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public static class UriViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, selectIcon;

        public UriViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_single_raw);
            selectIcon = view.findViewById(R.id.iv_select);
        }


    }
}
