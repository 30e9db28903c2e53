/*
 * Draws an overlay with an optional grid and black bands that mask everything outside a centered
 * square, and turns two-finger pinch gestures into single zoom steps on the open camera of the
 * attached CameraLoader. Touches fall back to default View handling until setCamera supplies a
 * loader with an open camera. The grid and square setters invalidate the view so the next onDraw
 * reflects them.
 */
package ixvonix.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OverlayPreview extends View {
    public interface OnTouchListener {
        public void onZoomChanged(int zoomLevel);
    }

    private CameraLoader mCamera;
    /**
     * Finger spacing at the last pointer-down or move event, compared against the next move to
     * pick the zoom direction.
     */
    private float mDist;
    private OnTouchListener mOnTouchListener;
    /**
     * 0 draws no grid, 1 draws thirds, 2 draws sixths; any other value also draws none.
     */
    private int mGridMode = 0;
    private boolean mIsSquare = false;

    /**
     * Only this constructor switches to a software layer on Honeycomb and later; the XML
     * constructor keeps the default layer.
     */
    @SuppressLint("NewApi") public OverlayPreview(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public OverlayPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Euclidean distance between the first two pointers, so points at (0,0) and (30,40) give 50;
     * the event must carry at least two pointers.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Changes zoom by exactly one step per move event however far the fingers moved, clamped to
     * 0..maxZoom. The listener hears the new level before it is applied to the camera.
     */
    private void handleZoom(MotionEvent event, Camera.Parameters params) {
        int maxZoom = params.getMaxZoom();
        int zoom = params.getZoom();
        float newDist = getFingerSpacing(event);
        if (newDist > mDist) {
            if (zoom < maxZoom) {
                zoom++;
            }
        } else if (newDist < mDist) {
            if (zoom > 0) {
                zoom--;
            }
        }
        mDist = newDist;
        if (mOnTouchListener != null) {
            mOnTouchListener.onZoomChanged(zoom);
        }
        params.setZoom(zoom);
        mCamera.getCameraInstance().setParameters(params);
    }

    public int getGridMode() {
        return mGridMode;
    }

    public boolean isSquare() {
        return mIsSquare;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Half the difference between the sides: a 1080x1920 view gives 420, so the bands cover 0
        // to 420 and 1500 to 1920 and leave a centered 1080x1080 square.
        int exceededHeight = (Math.max(getWidth(), getHeight()) - Math.min(getWidth(), getHeight())) / 2;
        Paint p = new Paint();
        p.setColor(Color.BLACK);

        if (mGridMode == 1) {

            p.setColor(Color.argb(136, 255, 255, 255));

            canvas.drawLine(getWidth() / 3, 0, getWidth() / 3, getHeight(), p);
            canvas.drawLine(getWidth() * 2 / 3, 0, getWidth() * 2 / 3, getHeight(), p);

            canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3, p);
            canvas.drawLine(0, getHeight() * 2 / 3, getWidth(), getHeight() * 2 / 3, p);

        } else if (mGridMode == 2) {

            p.setColor(Color.argb(136, 255, 255, 255));

            for (int i = 1; i < 6; i++) {
                canvas.drawLine(getWidth() * i / 6, 0, getWidth() * i / 6, getHeight(), p);
            }

            for (int i = 1; i < 6; i++) {
                canvas.drawLine(0, getHeight() * i / 6, getWidth(), getHeight() * i / 6, p);
            }

        }

        p.setColor(Color.BLACK);
        Rect top, bottom;
        // Portrait views get top and bottom bands and landscape views get left and right bands; a
        // square view yields bands of zero width.
        if (getWidth() < getHeight()) {
            top = new Rect(0, 0, getWidth(), exceededHeight);
            bottom = new Rect(0, getHeight() - exceededHeight, getWidth(), getHeight());
        } else {
            top = new Rect(0, 0, exceededHeight, getHeight());
            bottom = new Rect(getWidth() - exceededHeight, 0, getWidth(), getHeight());
        }

        // Mask the area outside the centered square
        if (mIsSquare == true) {

            canvas.drawRect(top, p);
            canvas.drawRect(bottom, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Camera.Parameters params;
        int action;
        if (mCamera == null || mCamera.getCameraInstance() == null) {
            return super.onTouchEvent(event);
        }
        params = mCamera.getCameraInstance().getParameters();
        // ACTION_MASK strips the pointer-index bits so ACTION_POINTER_DOWN is recognised for any
        // finger.
        action = event.getAction() & MotionEvent.ACTION_MASK;
        if (event.getPointerCount() > 1) {
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // Spacing is recorded when a second finger lands, so the first move compares
                // against the starting spread.
                mDist = getFingerSpacing(event);
            } else if (action == MotionEvent.ACTION_MOVE) {
                handleZoom(event, params);
            }
        }
        // Returns true for every event while a camera is open, including single-finger ones it
        // ignores, so the view keeps receiving the whole gesture.
        return true;
    }

    public void setCamera(CameraLoader camera) {
        mCamera = camera;
    }

    public void setGridMode(int mode) {
        mGridMode = mode;
        invalidate();
    }

    public void setSquare(boolean bool) {
        mIsSquare = bool;
        invalidate();
    }
}
