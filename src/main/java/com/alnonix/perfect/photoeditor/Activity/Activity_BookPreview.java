/*
 * Builds the page list from the intent's paths and gives it to Adapter_InstaBooks, passing the
 * activity itself as that adapter's listeners. DragCallback forwards each move to the adapter,
 * which acts as the ItemTouchHelperListener. Because long-press dragging is off, a drag begins
 * only when onStartDrag hands a row to the shared ItemTouchHelper. onNoteListChanged receives the
 * reordered pages and rewrites both Data's path list and its selected data, so the two stay in the
 * same order.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Adapter.Adapter_InstaBooks;
import com.alnonix.perfect.photoeditor.Data.Book_Selected_Data;
import com.alnonix.perfect.photoeditor.Data.Data;
import com.alnonix.perfect.photoeditor.Listener.ItemTouchHelperListener;
import com.alnonix.perfect.photoeditor.Listener.ItemTouchHelperViewListener;
import com.alnonix.perfect.photoeditor.Listener.OnCustomerListChangedListener;
import com.alnonix.perfect.photoeditor.Listener.OnStartDragListener;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;

import java.util.ArrayList;

/**
 * Lists the book's pages between its covers (all_path); dragging a page by its handle reorders
 * them, and the new order goes back to Data before the user goes on to Activity_BookTitle.
 */
public class Activity_BookPreview extends AppCompatActivity implements OnStartDragListener, OnCustomerListChangedListener {
    private String[] all_path;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_preview);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Constant.a_color1);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Arrange Pages");
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));

        // The first and last entries are the covers, so only indices 1 to length-2 become rows.
        // Five paths give three pages, and fewer than three paths give an empty list.
        all_path = getIntent().getStringArrayExtra("all_path");
        ArrayList<String> pages = new ArrayList<>();
        for (int i = 1; i < all_path.length - 1; i++) {
            pages.add(all_path[i]);
        }

        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view_book_preview);
        list.setLayoutManager(new LinearLayoutManager(this));
        Adapter_InstaBooks adapter = new Adapter_InstaBooks(pages, this, this, this);
        list.setAdapter(adapter);
        // The helper is kept in a field because onStartDrag needs it later to begin a drag on a
        // given row.
        itemTouchHelper = new ItemTouchHelper(new DragCallback(adapter));
        itemTouchHelper.attachToRecyclerView(list);

        findViewById(R.id.btn_next_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed and this activity is not finished, so Back returns to the
                // arranged list.
                startActivity(new Intent(Activity_BookPreview.this, Activity_BookTitle.class));
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // This is the only way a drag starts, since DragCallback turns long-press dragging off.
        itemTouchHelper.startDrag(viewHolder);
    }

    /** The book keeps its covers; the selected data follows its pages, matched by path. */
    @Override
    public void onNoteListChanged(ArrayList<String> list) {
        // Rebuilds the full book around the new page order: first cover, pages, last cover.
        ArrayList<String> allPath = new ArrayList<>();
        allPath.add(all_path[0]);
        allPath.addAll(list);
        allPath.add(all_path[all_path.length - 1]);
        ArrayList<Book_Selected_Data> selected = new ArrayList<>();
        // For each path, the first selected entry with the same icon path is taken. A path with no
        // match adds nothing, so selected can end up shorter than allPath. Two equal paths both
        // pick the same entry.
        for (String path : allPath) {
            for (Book_Selected_Data data : Data.getSelected_Book_Data()) {
                if (path.equals(data.getIcon_path())) {
                    selected.add(data);
                    break;
                }
            }
        }
        Data.getmCreateBook().setAll_path(allPath);
        Data.setSelected_Book_Data(selected);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without changing Data.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Vertical drags started from a row's handle; no swipe. */
    private static class DragCallback extends ItemTouchHelper.Callback {
        private final ItemTouchHelperListener listener;

        DragCallback(ItemTouchHelperListener listener) {
            this.listener = listener;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Up and down are drag directions. Swipe flags of 0 mean no row can be swiped away.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // False so that drags begin only through onStartDrag, from the row's handle.
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // The adapter reorders its rows. Returning true tells ItemTouchHelper the move took
            // place, so it keeps tracking the row at its new position.
            listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            listener.onItemDismiss(viewHolder.getAdapterPosition());
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Lets the dragged row show its selected state. The idle state is reported when the
            // drag ends, and clearView resets the row then.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewListener) {
                ((ItemTouchHelperViewListener) viewHolder).onItemSelected();
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Called once the drag is over, after the default reset of the row's view. onItemClear
            // then lets the row undo what onItemSelected changed.
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof ItemTouchHelperViewListener) {
                ((ItemTouchHelperViewListener) viewHolder).onItemClear();
            }
        }
    }
}
