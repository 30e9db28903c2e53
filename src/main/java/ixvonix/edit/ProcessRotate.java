/*
 * Runs a rotate panel that previews a bitmap on an outside ImageView, turned by a 90-degree base
 * step plus a fine slider angle, with a GridView outlining the image or a given region. setView
 * must come first, since it supplies the views, bitmap and region that updateRotation reads, and
 * it delays the first preview until layout gives the view its size. The slider and the 90-degree
 * button both rebuild the preview matrix through updateRotation. OK reports both angles to the
 * listener and then accepts; both OK and Cancel put back the first-seen image matrix and hide the
 * preview views.
 */
package ixvonix.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;

import ixvonix.MyTextView;
import ixvonix.RotateSlider;

public class ProcessRotate extends FrameLayout {
	private ImageView mStraightenView;
	private GridView mGridView;
	/**
	 * Bitmap being previewed; its width and height swap roles at 90 and 270 degrees.
	 */
	private Bitmap mBitmap;
	/**
	 * Fitted image area inside the preview view, in view pixels, rebuilt whenever the region is
	 * refreshed.
	 */
	private Rect mImageRect;
	/**
	 * Quarter-turn step, kept at 0, 90, 180 or 270 by the button's modulo.
	 */
	private int mStraightenBaseRotation;
	private float mStraightenRotation;
	/**
	 * Image matrix the view held on the first updateRotation, put back on OK or Cancel.
	 */
	private Matrix mMatrix;
	private OnProcessPanelListener mOnProcessPanelListener;
	/**
	 * Region as fractions of the unrotated image (0 to 1), or null to outline the whole image.
	 */
	private RectF mRegion;
	/**
	 * False until the grid region has been placed for the current base rotation; reset on each
	 * quarter turn and each setView.
	 */
	private boolean mRegionUpdated = false;

	public ProcessRotate(Context context) {
		super(context);
		mStraightenBaseRotation = 0;
		mStraightenRotation = 0;
		initUI(context);
	}

	public ProcessRotate(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStraightenBaseRotation = 0;
		mStraightenRotation = 0;
		initUI(context);
	}

	private void initUI(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.edit_straighten, this);

		View linear = this.findViewById(R.id.ok);
		linear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mOnProcessPanelListener != null) {
					// Angles are reported before the views are reset, so the listener gets the
					// final values ahead of onAccepted.
					mOnProcessPanelListener.onRotateValueChanged(
							mStraightenBaseRotation, mStraightenRotation);
				}
				mStraightenView.setImageMatrix(mMatrix);
				mStraightenView.setImageResource(R.drawable.empty);
				mStraightenView.setVisibility(View.GONE);
				mGridView.setVisibility(View.GONE);
				if (mOnProcessPanelListener != null) {
					mOnProcessPanelListener.onAccepted();
				}
			}
		});

		linear = this.findViewById(R.id.cancel);
		linear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mStraightenView.setImageMatrix(mMatrix);
				mStraightenView.setImageResource(R.drawable.empty);
				mStraightenView.setVisibility(View.GONE);
				mGridView.setVisibility(View.GONE);
				if (mOnProcessPanelListener != null) {
					mOnProcessPanelListener.onCanceled();
				}
			}
		});

		RotateSlider slider = (RotateSlider) this
				.findViewById(R.id.seekBar);
		slider.setOnValueChangeListener(new RotateSlider.OnValueChangeListener() {
			public void onValueChanged(float value) {
				mStraightenRotation = value;
				updateText();
				updateRotation();
			}
		});

		View button = this.findViewById(com.facebook.R.id.button);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Example: 270 + 90 = 360, and the modulo turns it to 0.
				mStraightenBaseRotation += 90;
				mStraightenBaseRotation %= 360;
				// A quarter turn swaps image width and height, so the fitted rect and grid region
				// must be rebuilt.
				mRegionUpdated = false;
				updateRotation();
			}
		});
	}

	/**
	 * Needs setView to have run and the view to be laid out, since it divides by bitmap and view
	 * sizes.
	 */
	private void updateRotation() {
		int imageWidth, imageHeight;
		if (mStraightenBaseRotation == 90 || mStraightenBaseRotation == 270) {
			imageWidth = mBitmap.getHeight();
			imageHeight = mBitmap.getWidth();
		} else {
			imageWidth = mBitmap.getWidth();
			imageHeight = mBitmap.getHeight();
		}

		if (!mRegionUpdated) {
			int width, height;
			// Fits the image to the view's width when wide, otherwise to its height. Example:
			// 400x200 image in an 800x800 view gives width 800, height 400, l 0, t 200.
			if (imageWidth > imageHeight) {
				width = mStraightenView.getWidth();
				height = width * imageHeight / imageWidth;
			} else {
				height = mStraightenView.getHeight();
				width = height * imageWidth / imageHeight;
			}
			int l = (mStraightenView.getWidth() - width) / 2, t = (mStraightenView.getHeight() - height) / 2;
			mImageRect = new Rect(l, t, l + width - 1, t + height - 1);

			if (mRegion == null) {
				mGridView.setRegion(mImageRect);
			} else {
				// map the relative region into the current base rotation
				RectF region = new RectF();
				// Example at 90 degrees: region left .1, top .2, right .5, bottom .6 becomes left
				// .4, right .8, top .1, bottom .5.
				if (mStraightenBaseRotation == 90) {
					region.left = 1 - mRegion.bottom;
					region.right = 1 - mRegion.top;
					region.top = mRegion.left;
					region.bottom = mRegion.right;
				} else if (mStraightenBaseRotation == 180) {
					region.left = 1 - mRegion.right;
					region.right = 1 - mRegion.left;
					region.top = 1 - mRegion.bottom;
					region.bottom = 1 - mRegion.top;
				} else if (mStraightenBaseRotation == 270) {
					region.left = mRegion.top;
					region.right = mRegion.bottom;
					region.top = 1 - mRegion.right;
					region.bottom = 1 - mRegion.left;
				} else {
					region = mRegion;
				}

				Rect r = new Rect();
				r.left = l + (int) (region.left * mImageRect.width());
				r.right = l + (int) (region.right * mImageRect.width());
				r.top = t + (int) (region.top * mImageRect.height());
				r.bottom = t + (int) (region.bottom * mImageRect.height());

				mGridView.setRegion(r);
			}

			mRegionUpdated = true;
		}

		float r = mStraightenBaseRotation + mStraightenRotation;
		float w = mImageRect.width(), h = mImageRect.height();
		float a, b;
		// a is the angle between the half-diagonal and the shorter side b. Example: a 100x100 rect
		// gives a = 45 degrees, aa = 70.71; at 0 degrees bb = 70.71, so scale 1; at 10 degrees bb
		// = 50 / cos 35 = 61.04, so scale about 1.16.
		if (w < h) {
			a = (float) Math.atan(h / w);
			b = w;
		} else {
			a = (float) Math.atan(w / h);
			b = h;
		}
		// zoom needed so the rotated image still covers the whole image rect
		float aa = (float) Math.sqrt(Math.pow(w / 2, 2)
				+ Math.pow(h / 2, 2));
		float bb = b / 2 / (float) Math.cos(a
				- Math.abs(Math.toRadians(mStraightenRotation)));

		float scale = aa / bb;

		Matrix matrix0 = mStraightenView.getImageMatrix();
		// Captured only once, so later rebuilt matrices never replace the matrix restored on exit.
		if (mMatrix == null) {
			mMatrix = new Matrix(matrix0);
		}

		Matrix matrix = new Matrix(mMatrix);
		matrix = new Matrix();
		float scaleW = mStraightenView.getWidth() / (float) (imageWidth);
		float scaleH = mStraightenView.getHeight() / (float) (imageHeight);
		// Fit scale for the rotated dimensions. Example: 800x800 view and 400x200 image gives
		// min(2, 4) = 2.
		float scale2 = Math.min(scaleW, scaleH);
		int dx = (int) (0.5f + 0.5f
				* (mStraightenView.getWidth() - imageWidth * scale2));
		int dy = (int) (0.5f + 0.5f
				* (mStraightenView.getHeight() - imageHeight * scale2));

		// Moves the bitmap centre to the origin so scaling and the quarter turn happen about that
		// centre, then shifts it to the view centre.
		matrix.postTranslate(-mBitmap.getWidth() / 2, -mBitmap.getHeight() / 2);
		matrix.postScale(scale2, scale2);
		matrix.postRotate(mStraightenBaseRotation, 0, 0);
		matrix.postTranslate((mStraightenView.getWidth() - imageWidth) / 2 + imageWidth / 2,
				(mStraightenView.getHeight() - imageHeight) / 2 + imageHeight / 2);
		// Scaling about the origin and then shifting by half the view size times (1 - scale)
		// together scale about the view centre.
		float a2 = (float) (mStraightenView.getWidth() / 2) * (1 - scale);
		float a3 = (float) (mStraightenView.getHeight() / 2) * (1 - scale);
		matrix.postScale(scale, scale);
		matrix.postTranslate(a2, a3);
		// The fine angle is applied last, about the view centre, after the zoom that keeps the
		// image covering its rect.
		matrix.postRotate(mStraightenRotation, mStraightenView.getWidth() / 2,
				mStraightenView.getHeight() / 2);

		mStraightenView.setImageMatrix(matrix);
		mStraightenView.setScaleType(ImageView.ScaleType.MATRIX);
	}

	private void updateText() {
		// One decimal with a plus sign only for positive values: 2.5 shows "+2.5", 0 shows "0.0",
		// -1 shows "-1.0".
		String s = String.format("%.1f", mStraightenRotation);
		if (mStraightenRotation > 0) {
			s = "+" + s;
		}
		TextView textView = (TextView) this.findViewById(R.id.textValue);
		textView.setText(s);
	}

	public int getStraightenBaseRotation() {
		return mStraightenBaseRotation;
	}

	public float getStraightenRotation() {
		return mStraightenRotation;
	}

	public void setLabel(String s) {
		((MyTextView) findViewById(R.id.textView)).setText(s);
		((MyTextView) findViewById(R.id.textView)).setLetterSpacing(4);
	}

	public void setOnProcessPanelListener(OnProcessPanelListener l) {
		mOnProcessPanelListener = l;
	}

	/**
	 * Sets both angles and moves the slider; it neither rebuilds the preview nor refreshes the
	 * label.
	 */
	public void setValue(int baseRotation, float r) {
		mStraightenBaseRotation = baseRotation;
		mStraightenRotation = r;

		RotateSlider slider = (RotateSlider) this
				.findViewById(R.id.seekBar);
		slider.setValue(mStraightenRotation);
	}

	public void setView(ImageView iv, GridView gv, Bitmap bitmap, RectF region) {
		mStraightenBaseRotation = 0;
		mStraightenRotation = 0;

		RotateSlider slider = (RotateSlider) this
				.findViewById(R.id.seekBar);
		slider.setValue(0);

		mStraightenView = iv;
		mGridView = gv;
		iv.setVisibility(View.VISIBLE);
		iv.setImageBitmap(bitmap);
		mBitmap = bitmap;
		iv.setBackgroundColor(0xFF000000);
		gv.setVisibility(View.VISIBLE);
		gv.setDrawBorder(true);
		mRegion = region;
		mRegionUpdated = false;

		updateText();

		// Sizes are zero before layout, so updateRotation waits for the next layout pass; removing
		// the listener first makes it run once.
		mStraightenView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						mStraightenView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						updateRotation();
					}
				});
	}

	public interface OnProcessPanelListener {
		public void onAccepted();

		public void onCanceled();

		/**
		 * baseRotation is 0, 90, 180 or 270, and rotation is the slider's fine angle; called only
		 * on OK, just before onAccepted.
		 */
		public void onRotateValueChanged(int baseRotation, float rotation);
	}
}
