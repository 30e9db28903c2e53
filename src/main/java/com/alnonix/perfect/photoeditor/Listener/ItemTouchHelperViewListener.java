package com.alnonix.perfect.photoeditor.Listener;

/** What an ItemTouchHelper callback reports to the row it drags. */
public interface ItemTouchHelperViewListener {
    void onItemSelected();

    void onItemClear();
}
