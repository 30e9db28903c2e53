/*
 * Shows saved creations as one image cell per path string, loading each path with Glide. getItem
 * returns the path, and the item id is the position.
 */
package com.alnonix.perfect.photoeditor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Pic_Creations_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<String> creationPaths;


    public Pic_Creations_Adapter(Context context, ArrayList<String> creationPaths) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.creationPaths = creationPaths;
    }

    @Override
    public int getCount() {
        return creationPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return creationPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // New rows are inflated from library_row1 without a parent and keep their ImageView in the
        // tag; recycled rows reuse the ImageView stored there.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.library_row1, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_lib);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The path string is given to Glide as is, and unlike the library grid, no placeholder is
        // set.
        Glide.with(context).load(creationPaths.get(position)).into(holder.imageView);

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
    }

}
