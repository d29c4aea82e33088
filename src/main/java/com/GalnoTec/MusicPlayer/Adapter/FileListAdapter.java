/*
 * Lists FileItem entries as rows with a name and an icon: a folder icon for directories, a music
 * icon for names AppUtils.isMusicFile accepts, and a generic file icon otherwise.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import java.util.ArrayList;

import app.data.content.model.FileItem;

public class FileListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private ArrayList<FileItem> files;
    
    public FileListAdapter(Context context, ArrayList<FileItem> files) {
        this.files = files;
        // The inflater is fetched once from the context's system service and reused for every row.
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() {
        return this.files.size();
    }
    
    public Object getItem(int position) {
        return null;
    }
    
    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is not reused.
        convertView = this.inflater.inflate(R.layout.file_list_item, parent, false);
        ((TextView)convertView.findViewById(R.id.fname)).setText(this.files.get(position).getName());
        ImageView categoryImage = (ImageView)convertView.findViewById(R.id.imgfile);
        // The directory check comes first, so a folder named song.mp3 still gets the folder icon.
        categoryImage.setImageResource(this.files.get(position).isDirectory() ? R.drawable.vac_folder : AppUtils.isMusicFile(this.files.get(position).getName()) ? R.drawable.vac_ic_music : R.drawable.vac_file);
        return convertView;
    }
}
