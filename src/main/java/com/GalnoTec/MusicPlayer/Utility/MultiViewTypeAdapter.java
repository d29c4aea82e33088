/*
 * Base RecyclerView adapter that maps positions to header, item or footer view types and hands
 * holder creation to three abstract factories by type. Position 0 is the header when enabled and
 * the last position is the footer when enabled. Subclasses supply getItemCount and binding, and
 * the count must include those extra rows or a data row is treated as header or footer.
 */
package com.GalnoTec.MusicPlayer.Utility;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MultiViewTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOTER = 2;

    private boolean hasHeader;
    private boolean hasFooter;

    public MultiViewTypeAdapter(List<T> implData, boolean hasHeader, boolean hasFooter) {
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }

    private boolean isFooterPosition(int position) {
        // Depends on the subclass's getItemCount, so the footer follows the count as it changes.
        return position == getItemCount() - 1;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    protected abstract RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);

    protected abstract RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_ITEM) {
            return createItemViewHolder(layoutInflater, parent);
        } else if (viewType == TYPE_HEADER) {
            return createHeaderViewHolder(layoutInflater, parent);
        } else if (viewType == TYPE_FOOTER) {
            return createFooterViewHolder(layoutInflater, parent);
        }
        // Reached only for a view type other than 0, 1 or 2, for example when a subclass overrides
        // getItemViewType.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so with a count of 1 and both enabled, position 0 is the
        // header.
        if (hasHeader && isHeaderPosition(position)) {
            return TYPE_HEADER;
        }

        if (hasFooter && isFooterPosition(position)) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    /**
     * Changes only the flag and does not notify RecyclerView, so rows already bound keep their
     * type until they are rebound.
     */
    public void disableFooter() {
        hasFooter = false;
    }

    public void enableFooter() {
        hasFooter = true;
    }
}
