/*
 * Callback that hands an updated list of strings to its implementer.
 */
package com.alnonix.perfect.photoeditor.Listener;

import java.util.ArrayList;

public interface OnCustomerListChangedListener {
    void onNoteListChanged(ArrayList<String> list);
}
