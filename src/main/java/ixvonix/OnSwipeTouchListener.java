/*
 * Sends a view's touches to a GestureDetector and turns its callbacks into overridable hooks.
 * Single-pointer events, plus the event where a second finger lands, reach the detector. A
 * confirmed single tap calls onSingleTap with the view-local position. A fling long and fast
 * enough along its main axis calls one of the four swipe hooks. The listener always returns false,
 * so the view still handles every event itself.
 */
package ixvonix;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a single tap into onSingleTap(x, y) and flings into swipe hooks.
 * onTouch returns false, so the view's own onTouchEvent (the preview's pinch zoom) still runs.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * A fling must cover more than this many pixels along its main axis, and its velocity along
     * that axis (pixels per second from GestureDetector) must be above SWIPE_VELOCITY.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector mGestureDetector;

    public OnSwipeTouchListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The detector can report a fling without its starting event, and without that
                // start there is no distance to measure.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger displacement picks the axis, and a tie goes to the vertical branch.
                // For example, dx 150 and dy -40 is horizontal, and with |velocityX| above 100 it
                // calls onSwipeRight.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                        if (dx > 0) onSwipeRight(); else onSwipeLeft();
                        return true;
                    }
                } else if (Math.abs(dy) > SWIPE_DISTANCE && Math.abs(velocityY) > SWIPE_VELOCITY) {
                    if (dy > 0) onSwipeBottom(); else onSwipeTop();
                    return true;
                }
                // Too short or too slow along the main axis: no hook is called.
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Multi-touch belongs to the pinch zoom, not to taps.
        if (event.getPointerCount() == 1 || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * The hooks are empty; a subclass overrides only those it needs. x and y are in the touched
     * view's pixels.
     */
    public void onSingleTap(float x, float y) {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
