/*
 * A single no-argument callback, refreshData, for implementers to provide.
 */
package com.alnonix.perfect.photoeditor.Listener;

public interface OnLoginListener {
    void refreshData();
}
