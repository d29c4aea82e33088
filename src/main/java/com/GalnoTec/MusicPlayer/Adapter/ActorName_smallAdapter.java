/*
 * Shows names as compact rows without click handling, adding a success icon to each name found in
 * checkedNames. The constructor also creates an ActorRepository from the activity but does not
 * keep it. Every getView inflates a new row, so no state from an earlier row is carried over.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.MusicPlayer.R;

import java.util.Arrays;

import app.data.local.database.ActorRepository;

public class ActorName_smallAdapter extends BaseAdapter {

    LayoutInflater inflater;
    String[] names;
    String[] checkedNames;
    Activity activity;

    public ActorName_smallAdapter(Activity activity, LayoutInflater inflater, String[] names, String[] checkedNames) {
        this.inflater = inflater;
        this.names = names;
        this.checkedNames = checkedNames;
        this.activity = activity;
        new ActorRepository(activity);
    }

    @Override
    public int getCount() {
        // names must be non-null; its length is the row count.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.single_raw_actor_name_small, parent, false);

        ViewHolder holder = new ViewHolder(convertView);
        holder.textView.setText(names[position]);
        // The icon is set only on a match and never reset, which works only because rows are never
        // reused; checkedNames must be non-null.
        if (Arrays.asList(checkedNames).contains(names[position])) {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vec_success, 0);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_actor_name)
        TextView textView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
