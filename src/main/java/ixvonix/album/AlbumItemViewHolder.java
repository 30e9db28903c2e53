/*
 * Holds the child views of one album grid cell so that binding a row need not search its layout
 * again. newInstance looks up each view by id once, and the getters return them.
 */
package ixvonix.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnonix.perfect.photoeditor.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import ixvonix.MyTextView;

public class AlbumItemViewHolder extends RecyclerView.ViewHolder {
	private FrameLayout mContainer;
    private View mFlag;
	private ImageView mImageView;
	private CircularProgressView mProgressBar;
	private View mSelect;
	private MyTextView mTextView;

    /**
     * This constructor leaves every view field null, so newInstance is the way to get a holder
     * with its views found.
     */
    public AlbumItemViewHolder(View itemView) {
        super(itemView);
    }

    public static AlbumItemViewHolder newInstance(View itemView) {
		AlbumItemViewHolder holder = new AlbumItemViewHolder(itemView);
    	holder.mTextView = (MyTextView) itemView.findViewById(R.id.textView);
    	holder.mProgressBar = (CircularProgressView) itemView.findViewById(R.id.progress_view);
    	// The image view's id comes from another library's R class. If the layout lacks it,
    	// findViewById returns null and getImageView returns null too.
    	holder.mImageView = (ImageView) itemView.findViewById(com.facebook.R.id.image);
		holder.mContainer = (FrameLayout) itemView.findViewById(R.id.item);
		holder.mSelect = itemView.findViewById(R.id.select);
    	holder.mFlag = itemView.findViewById(R.id.flag);
    	return holder;
    }

	public FrameLayout getContainer() {
		return mContainer;
	}

	public View getFlag() {
		return mFlag;
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public CircularProgressView getProgressBar() {
		return mProgressBar;
	}

	public View getSelect() {
		return mSelect;
	}

	public MyTextView getTextView() {
		return mTextView;
	}
}
