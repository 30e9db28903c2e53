/*
 * Shows one image cell per magsArray entry, loading each entry's icon with Glide and showing the
 * no_media placeholder while it loads. getItem returns the entry, and the item id is the position.
 */
package com.alnonix.perfect.photoeditor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnonix.perfect.photoeditor.Data.magsArray;
import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class PicLibrary_Adapter extends BaseAdapter {
    Context context;
    private LayoutInflater l_Inflater;
    List<magsArray> magsList;


    /**
     * The list is held by reference and read on every getCount, getItem and getView call.
     */
    public PicLibrary_Adapter(Context context, List<magsArray> magsList) {
        this.context = context;
        l_Inflater = LayoutInflater.from(context);
        this.magsList = magsList;
    }

    @Override
    public int getCount()
    {
        return magsList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return  magsList.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = new ViewHolder();
        // A new row is inflated without a parent and its ImageView is stored in the tag; for a
        // recycled row, the tag supplies the holder instead.
        if (convertView == null)
        {

            convertView = l_Inflater.inflate(R.layout.library_row, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_lib);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(magsList.get(position).getIcon())
                .placeholder(R.drawable.no_media)
                .into(holder.imageView);

        return convertView;
    }
    /**
     * Holds the row's only image view, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
    }

}
