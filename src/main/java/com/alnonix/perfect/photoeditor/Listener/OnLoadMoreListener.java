/*
 * A single no-argument callback that implementers must provide.
 */
package com.alnonix.perfect.photoeditor.Listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
