/*
 * Shows the magazine and manga collections from the shared DataHolder library as one list, with
 * magazines first and manga after. Both lists are fetched once in the constructor, and getCount,
 * getItem and getView all map a position into them the same way. Each row shows a collection's
 * English name, its stored count and the icon of its first entry. Views are reused through a
 * ViewHolder kept in the view's tag.
 */
package com.alnonix.perfect.photoeditor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Data.magazineData;
import com.alnonix.perfect.photoeditor.Data.magsArray;
import com.alnonix.perfect.photoeditor.Data.mangaData;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.DataHolder;
import com.bumptech.glide.Glide;

import java.util.List;

public class InstaBookAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;

    private List<magazineData> magazineData;
    private List<mangaData> mangaData;
    /**
     * Overwritten by each getView call with the entries of the row being drawn; only its first
     * entry is read.
     */
    List<magsArray> magsList;


    /**
     * Caches a row's views in the view tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView nameText;
        TextView countText;
        ImageView thumbnail;
    }

    public InstaBookAdapter(Context context)
    {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        magazineData = DataHolder.getLibrary().getData().getMagazineData();
        mangaData = DataHolder.getLibrary().getData().getMangaData();
    }

    @Override
    public int getCount()
    {
        return magazineData.size() + mangaData.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions below the magazine count index magazines, and the rest are offset into manga.
        // With 3 magazines and 2 manga, getCount is 5 and position 4 returns mangaData.get(1).
        if(position < magazineData.size()) {
            return magazineData.get(position);
        } else {
            return mangaData.get(position - magazineData.size());
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.directory_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.dir_name);
            holder.countText = (TextView) view.findViewById(R.id.photo_cnt);
            holder.thumbnail = (ImageView) view.findViewById(R.id.dir_thumbnail);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (position < magazineData.size()) {
            holder.nameText.setText(magazineData.get(position).getListNameEN());
            magsList = magazineData.get(position).getMagsArray();
            // Each collection's array must be non-empty, because the icon of its first entry is
            // the thumbnail; no_media shows while the icon loads.
            Glide.with(mContext).load(magsList.get(0).getIcon())
                    .placeholder(R.drawable.no_media)
                    .into(holder.thumbnail);
            // The number shown is the collection's stored magazine count, not the size of its
            // array.
            holder.countText.setText(String.valueOf(magazineData.get(position).getMagsCount()));
        } else {
            holder.nameText.setText(mangaData.get(position - magazineData.size()).getListNameEN());
            magsList = mangaData.get(position - magazineData.size()).getMagsArray();
            Glide.with(mContext).load(magsList.get(0).getIcon())
                    .placeholder(R.drawable.no_media)
                    .into(holder.thumbnail);
            holder.countText.setText(String.valueOf( mangaData.get(position - magazineData.size()).getMagsCount()));
        }
        return view;
    }
}
