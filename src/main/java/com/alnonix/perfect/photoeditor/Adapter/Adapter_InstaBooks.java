/*
 * Shows a reorderable list of book pages in a RecyclerView, one row per image path in the list
 * passed to the constructor, labeled by its position and drawn from the file with Glide. Touching
 * a row's drag handle asks the OnStartDragListener to start a drag. The drag helper then calls
 * onItemMove, which reorders the list, reports the new order to the OnCustomerListChangedListener
 * and animates the move. The list is held by reference, so reordering also changes the caller's
 * list. Dismiss, selection and clear callbacks do nothing here.
 */
package com.alnonix.perfect.photoeditor.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Listener.ItemTouchHelperListener;
import com.alnonix.perfect.photoeditor.Listener.ItemTouchHelperViewListener;
import com.alnonix.perfect.photoeditor.Listener.OnCustomerListChangedListener;
import com.alnonix.perfect.photoeditor.Listener.OnStartDragListener;
import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Adapter_InstaBooks extends RecyclerView.Adapter<Adapter_InstaBooks.ViewHolder>
                                implements ItemTouchHelperListener {

    /**
     * Absolute file paths of the page images; their order is the page order shown and the order
     * reported after each move.
     */
    private ArrayList<String> BooksList;
    private Context mContext;
    private OnStartDragListener mDragStartListener;
    private OnCustomerListChangedListener mListChangedListener;


    public Adapter_InstaBooks(ArrayList<String> BooksList, Context mContext,
                              OnStartDragListener mDragStartListener,
                              OnCustomerListChangedListener mListChangedListener) {
        this.BooksList = BooksList;
        this.mContext = mContext;
        this.mDragStartListener = mDragStartListener;
        this.mListChangedListener = mListChangedListener;
    }

    @Override
    public int getItemCount() {
        return BooksList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Labels are 1-based and come from the current position, not from the file, so rows
        // shifted by a move get new labels when rebound; position 0 reads "Page 1".
        String val = "Page " + (position + 1);
        holder.placeName.setText(val);
        // Each path is wrapped as a file Uri, and the no_media drawable shows while the image
        // loads.
        Glide.with(mContext).load(Uri.fromFile(new File(BooksList.get(position))))
                .placeholder(R.drawable.no_media)
                .into(holder.placeImage);

        holder.drag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press starts the drag, so the handle needs no long press;
                // returning false leaves the event to other touch handlers.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_places_booklist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Collections.swap exchanges only the two slots, which matches the shift that
        // notifyItemMoved animates only when the positions are adjacent; for example, 2 to 3 swaps
        // the third and fourth pages. The listener is told before the view update and receives the
        // same list object.
        Collections.swap(BooksList, fromPosition, toPosition);
        mListChangedListener.onNoteListChanged(BooksList);
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewListener {
        public TextView placeName;
        public ImageView placeImage;
        public LinearLayout drag;


        public ViewHolder(View itemView) {
            super(itemView);
            placeName = (TextView) itemView.findViewById(R.id.placeName_books);
            placeImage = (ImageView) itemView.findViewById(R.id.placeImage_books);
            drag = (LinearLayout) itemView.findViewById(R.id.drag);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }
}
