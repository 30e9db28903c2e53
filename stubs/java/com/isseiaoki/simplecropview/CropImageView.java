/*
 * Keeps the crop frame in bitmap pixels, resets it on each new bitmap or ratio, and maps it
 * through the image matrix to draw it.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview), which is not served
 * by Maven Central. Only the members the editor calls: an ImageView showing the picture with a crop
 * frame, free or at a fixed ratio (the largest centred frame of that ratio), that a finger drags
 * around; getActualCropRect gives the frame in the bitmap's pixels.
 */
public class CropImageView extends ImageView {
    public enum CropMode { FREE, RATIO_FREE }

    public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW }

    private final RectF mFrame = new RectF();
    private final Paint mPaint = new Paint();
    private float mRatioX = 0, mRatioY = 0;
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public Bitmap getImageBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        resetFrame();
    }

    /**
     * Empty here, unlike SimpleCropView, where it sets when the frame's handles show.
     */
    public void setHandleShowMode(ShowMode mode) {
    }

    public void setHandleSizeInDp(int dp) {
    }

    /**
     * The mode is ignored: each call drops the ratio, giving a frame over the whole bitmap.
     */
    public void setCropMode(CropMode mode) {
        mRatioX = mRatioY = 0;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        mRatioX = ratioX;
        mRatioY = ratioY;
        resetFrame();
    }

    /** The frame in the bitmap's own pixels. */
    public RectF getActualCropRect() {
        return new RectF(mFrame);
    }

    private void resetFrame() {
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) {
            mFrame.setEmpty();
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float fw = w, fh = h;
        if (mRatioX > 0 && mRatioY > 0) {
            fh = w * mRatioY / mRatioX;
            if (fh > h) {
                fh = h;
                fw = h * mRatioX / mRatioY;
            }
        }
        mFrame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    /**
     * A drag only moves the frame; SimpleCropView's handles also resize it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) {
            return false;
        }
        float[] scale = new float[9];
        getImageMatrix().getValues(scale);
        float s = scale[Matrix.MSCALE_X] == 0 ? 1 : scale[Matrix.MSCALE_X];
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = (event.getX() - mLastX) / s, dy = (event.getY() - mLastY) / s;
            dx = Math.max(-mFrame.left, Math.min(dx, bitmap.getWidth() - mFrame.right));
            dy = Math.max(-mFrame.top, Math.min(dy, bitmap.getHeight() - mFrame.bottom));
            mFrame.offset(dx, dy);
            invalidate();
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getImageBitmap() == null) {
            return;
        }
        RectF frame = new RectF();
        getImageMatrix().mapRect(frame, mFrame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);
    }
}
