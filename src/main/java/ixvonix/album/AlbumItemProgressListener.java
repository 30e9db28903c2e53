/*
 * Turns the image loader's byte-count progress reports into a percentage on the holder's progress
 * bar.
 */
package ixvonix.album;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Is invoked when the loading progress of an album item changes.
 */
class AlbumItemProgressListener implements ImageLoadingProgressListener {

    final AlbumView.ImageAdapter adapter;
    final AlbumItemViewHolder holder;

    AlbumItemProgressListener(AlbumView.ImageAdapter adapter, AlbumItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Float arithmetic rounds to the nearest percent, so 2 of 3 gives 66.67 and shows 67
        // instead of the truncated 66.
        int percent = Math.round(100.0f * current / total);
        holder.getProgressBar().setProgress(percent);
    }
}
