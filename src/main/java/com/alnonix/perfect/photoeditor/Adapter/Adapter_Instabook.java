/*
 * Lists created books in a RecyclerView, each row showing the book's name and a thumbnail taken
 * from its first stored path. Row clicks go to an OnItemClickListener with the clicked book and
 * its adapter position. onCreateViewHolder inflates the row and replaces the stored context with
 * the row's own, which bind then uses for resource lookup and Glide.
 */
package com.alnonix.perfect.photoeditor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Data.create_book;
import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class Adapter_Instabook extends RecyclerView.Adapter<Adapter_Instabook.ViewHolder> {

    private ArrayList<create_book> categoryList;
    private final OnItemClickListener listener;
    private Context mContext;
    private String from;

    public Adapter_Instabook(String from, Context mContext,
                             ArrayList<create_book> categoryArrayList, OnItemClickListener listener)
    {
        this.from = from;
        this.listener = listener;
        this.categoryList = categoryArrayList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bind(categoryList.get(position), listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_places_book, parent, false);
        mContext = view.getContext();
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView placeName;
        public ImageView placeImage;

        public ViewHolder(View itemView) {
            super(itemView);

            placeName = (TextView) itemView.findViewById(R.id.placeName_book);
            placeImage = (ImageView) itemView.findViewById(R.id.placeImage_book);
        }

        public void bind(final create_book item, final OnItemClickListener listener) {
            placeName.setText(item.getName());

            // The book's path list must be non-empty, since only its first path is used for the
            // thumbnail.
            String tmp = item.getAll_path().get(0);
            // a path without separators is the name of a bundled drawable
            if(tmp.split("/").length == 1) {
                // A bare name such as "cover" splits into one piece, while "/sdcard/b/1.jpg"
                // splits into several and loads as a file; getIdentifier returns 0 when no
                // drawable has that name.
                int icon_offset = mContext.getResources().getIdentifier(item.getAll_path().get(0),
                        "drawable", mContext.getPackageName());
                Glide.with(mContext).load(icon_offset).into(placeImage);
            } else {
                Glide.with(mContext).load(new File(item.getAll_path().get(0))).into(placeImage);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects moves since
                    // binding, and it is RecyclerView.NO_POSITION (-1) if the row has left the
                    // data set.
                    listener.onItemClick(item, getAdapterPosition());
                }
            });
        }
    }


    /**
     * Callback for row taps; it receives the bound book and the row's current adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(create_book item, int pos);
    }
}
