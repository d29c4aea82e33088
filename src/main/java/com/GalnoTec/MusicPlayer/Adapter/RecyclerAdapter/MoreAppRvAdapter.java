/*
 * Fills a RecyclerView with cards for other apps, each showing the app's name and icon and opening
 * a rate link built from its package name when tapped. Icons are cached as files in an icon
 * directory: a cached file is drawn through Glide with rounded corners, while a missing one is
 * downloaded as a bitmap, shown, and saved there for later binds. Each file path is first checked
 * to resolve inside that directory, and every card gets the width and height passed to the
 * constructor.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.data.api.model.MoreApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MoreAppRvAdapter extends RecyclerView.Adapter<MoreAppRvAdapter.MyViewHolder> {
    private ArrayList<MoreApp> apps;
    private String rateLink;
    private AppUtils appUtils;
    /**
     * Matters only when the icon file is already cached: true loads that file, false still fetches
     * the remote image.
     */
    Boolean useLocalIcons = false;
    int cardWidth;
    int cardHeight;


    public MoreAppRvAdapter(Context context, ArrayList<MoreApp> apps, Boolean useLocalIcons, int cardWidth, int cardHeight) {
        this.apps = apps;
        this.appUtils = new AppUtils(context);
        this.useLocalIcons = useLocalIcons;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = (LayoutInflater.from(parent.getContext())).inflate(R.layout.singel_raw_more_app, parent, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setPadding(5, 5, 5, 0);

        return (new MyViewHolder(v));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MoreApp moreApp = apps.get(position);
        final Context context = holder.itemView.getContext();

        holder.tv_app_name.setText(moreApp.getName());
        holder.tv_app_name.setSelected(true);
        holder.tv_app_name.requestFocus();
        // The icon name comes from the entry's data, so this path is checked by isInIconDirectory
        // before it is read or written.
        File mypath = new File(appUtils.getIconDirectory(), apps.get(position).getIconName());

        if (isInIconDirectory(mypath) && mypath.exists()) {
            RequestBuilder request;
            if (useLocalIcons) {
                request = Glide.with(context).load(mypath);
                request = request.apply(RequestOptions.bitmapTransform(new RoundedCorners(20)));
            } else {
                request = Glide.with(context).load(Constant.MoreAppIcon() + apps.get(position).getIconName());
                request = request.apply(RequestOptions.bitmapTransform(new RoundedCorners(20)));
            }
            request.into(holder.iv_app_image);
        } else {
            // Icon not stored yet: download it as a bitmap and save it to the icon directory
            RequestBuilder image = Glide.with(context).asBitmap();
            image.load(Constant.MoreAppIcon() + apps.get(position).getIconName());
            image.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    holder.iv_app_image.setImageBitmap(resource);
                    // The callback builds the path anew and checks it again, as it runs later,
                    // after the download finishes.
                    File save = new File(appUtils.getIconDirectory(), apps.get(position).getIconName());
                    if (!isInIconDirectory(save)) {
                        return;
                    }

                    try {
                        // Any old file is removed and a fresh one created, so the stream writes
                        // the new bitmap alone.
                        if (save.exists()) {
                            save.delete();
                        }
                        if (!save.exists()) {
                            save.createNewFile();
                        }
                        FileOutputStream stream = new FileOutputStream(save);
                        // PNG is lossless, so Bitmap.compress ignores the quality value of 10
                        // here.
                        resource.compress(Bitmap.CompressFormat.PNG, 10, stream);
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is the rate_us_link string followed by the package name, opened with
                // ACTION_VIEW.
                rateLink = context.getString(R.string.rate_us_link) + apps.get(position).getPackageName();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateLink)));
            }
        });

        // These values replace the card's layout size on every bind, overriding the size from the
        // layout file.
        holder.cardView.getLayoutParams().width = cardWidth;
        holder.cardView.getLayoutParams().height = cardHeight;
    }

    @Override
    public int getItemCount() {
        return (apps != null) ? apps.size() : 0;
    }

    /**
     * Compares canonical paths, so '..' parts and links are resolved before the test. The trailing
     * separator stops a sibling folder matching by prefix: with base /x/icons, the file
     * /x/icons2/a.png fails against /x/icons/. If a path can't be resolved, the answer is false.
     */
    private boolean isInIconDirectory(File file) {
        try {
            String base = new File(appUtils.getIconDirectory(), "").getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * ButterKnife.bind fills the three annotated views from the item view; the holder's own
     * itemView field keeps that same view.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_app_image)
        ImageView iv_app_image;

        @BindView(R.id.tv_app_name)
        TextView tv_app_name;

        @BindView(R.id.cv_more_app)
        CardView cardView;

        View itemView;

        MyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.itemView = v;
        }
    }
}
