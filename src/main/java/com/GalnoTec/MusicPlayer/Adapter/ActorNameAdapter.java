/*
 * Lists names as rows and marks each name that also appears in checkedNames with a success icon at
 * the end of its text. Tapping a row opens ActorProfileActivity with the tapped name under the
 * extra key "Actor_name". Each getView inflates a new row and binds a new holder to it.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.MusicPlayer.Activity.ActorProfileActivity;
import com.GalnoTec.MusicPlayer.R;

import java.util.Arrays;

public class ActorNameAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    private String[] checkedNames;
    private String[] names;
    public ActorNameAdapter(Context context, LayoutInflater inflater, String[] names, String[] checkedNames) {
        this.context = context;
        this.inflater = inflater;
        this.names = names;
        this.checkedNames = checkedNames;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed: getItem is always null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is replaced by a fresh row each time; since the icon is only ever set and
        // never cleared, reusing rows would leave stale icons.
        convertView = inflater.inflate(R.layout.single_raw_actor_name, parent, false);

        ViewHolder holder = new ViewHolder(convertView);
        holder.textView.setText(names[position]);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActorProfileActivity.class);
                intent.putExtra("Actor_name", names[position]);
                context.startActivity(intent);
            }
        });

        // Exact, case-sensitive match found by a linear scan; checkedNames must be non-null.
        if (Arrays.asList(checkedNames).contains(names[position])) {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.vec_success,0);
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
