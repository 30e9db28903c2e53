/*
 * Fills a list view with comments, each row showing the commenter's username and the comment text
 * from an AllImages.Comments entry. Counts and items come from the adapter's own copy of the list,
 * so later changes to the list passed in do not appear.
 */
package com.alnonix.perfect.photoeditor.Adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Data.AllImages;
import com.alnonix.perfect.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

class CommentAdapter extends ArrayAdapter<AllImages.Comments> {

    private List<AllImages.Comments> commentsList;
    private Activity activity;

    public CommentAdapter(@NonNull Activity context, @LayoutRes int resource, @NonNull List<AllImages.Comments> objects) {
        super(context, resource, objects);
        // copy all the comments into a master list
        commentsList = new ArrayList<>(objects);
        activity = context;
    }

    @Override
    public int getCount() {
        // The count and the items both come from commentsList, so they always agree with each
        // other.
        return commentsList.size();
    }

    @Override
    public AllImages.Comments getItem(int position) {
        return commentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            // New rows are inflated without a parent, and a recycled convertView is reused as is;
            // its text views are looked up again on every call.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.comment_list_row,null);
        }
        AllImages.Comments pages = getItem(position);

        // Null entries and missing text views are skipped, which leaves any text a recycled row
        // already held.
        if(pages != null) {
            TextView txt_username = (TextView) convertView.findViewById(R.id.txt_username);
            TextView txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);

            if(txt_username != null)
                txt_username.setText(pages.getusername());
            if(txt_comment != null)
                txt_comment.setText(pages.getComment_text());
        }

        return convertView;
    }
}
