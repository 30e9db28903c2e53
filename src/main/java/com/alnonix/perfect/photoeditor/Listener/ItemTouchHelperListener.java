package com.alnonix.perfect.photoeditor.Listener;

/** What an ItemTouchHelper callback reports to the adapter it drags in. */
public interface ItemTouchHelperListener {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
