/*
 * Shows an album cell's progress bar, reset to zero, when the image loader starts on it, and hides
 * the bar again whether the load completes or fails.
 */
package ixvonix.album;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows and hides the progress bar of an album item while it loads.
 */
class AlbumItemLoadingListener extends SimpleImageLoadingListener {

    final AlbumView.ImageAdapter adapter;
    final AlbumItemViewHolder holder;

    AlbumItemLoadingListener(AlbumView.ImageAdapter adapter, AlbumItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Progress is reset before the bar is shown, so a reused holder does not briefly show the
        // percentage left from its previous image.
        holder.getProgressBar().setProgress(0);
        holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    	// Hiding on failure as well keeps the bar from staying over a cell that will get no image.
    	holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	holder.getProgressBar().setVisibility(View.GONE);
    }

}
