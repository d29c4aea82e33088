/*
 * Lists frame choices for a picture: every row shows the same preview bitmap with the frame
 * drawable for its position laid over it, and position 0 stands for no frame. The frame ids come
 * from Constant.borderDrawableIds, whose size sets the row count.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {

    private Context context;
    /**
     * Same list object as Constant.borderDrawableIds, so changes to that list change this
     * adapter's rows.
     */
    private ArrayList<Integer> frameIds;
    private Bitmap previewBitmap;

    public FrameAdapter(Context context, Bitmap previewBitmap) {
        this.context = context;
        frameIds = Constant.borderDrawableIds;
        this.previewBitmap = previewBitmap;
    }

    @Override
    public int getCount() {
        return frameIds.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The context is cast to Activity to get its inflater, so a non-Activity context fails
        // here.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row = inflater.inflate(R.layout.single_raw_color_list, parent, false);
        final FrameViewHolder holder = new FrameViewHolder();
        holder.previewView = (ImageView) row.findViewById(R.id.iv_single_raw_color);
        holder.frameView = (ImageView) row.findViewById(R.id.iv_single_raw_frame);
        holder.noFrameText = (TextView) row.findViewById(R.id.tv_no_frame);

        holder.previewView.setImageBitmap(previewBitmap);
        // Row 0 clears the overlay and shows the no-frame label without loading entry 0 of
        // frameIds; other rows load frameIds.get(position), a drawable id, through Glide into
        // frameView.
        if (position == 0) {
            holder.frameView.setImageDrawable(null);
            holder.noFrameText.setVisibility(View.VISIBLE);
        } else
            Glide.with(context).load(frameIds.get(position)).into(holder.frameView);

        return row;
    }

    public static class FrameViewHolder {
        private ImageView previewView, frameView;
        private TextView noFrameText;
    }
}
