/*
 * Each touch event goes to onTouch, which keeps its state across one gesture in its fields:
 * ACTION_DOWN records the raw start point and the child's current translation, ACTION_MOVE decides
 * once whether the gesture is a swipe and then drags the child, and ACTION_UP or ACTION_CANCEL
 * animates it to rest. The gesture needs its ACTION_DOWN first, since every later distance is
 * measured from downX and downY. Once a swipe starts, the listener takes the touch stream from the
 * row and its parent, and asks DismissCallbacks whether the row may be swiped at all.
 */
package studio.beldarex.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Lets the user swipe one child of a row (found by its id) aside, along X or Y as touchMode says,
 * to reveal what lies behind it. A swipe past a third of the child's size leaves it moved by half
 * its size and reports the row through onDismiss; a shorter one springs back. Whoever gets
 * onDismiss moves the child back (translation 0) when done.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {
    /** touchMode values: the axis the child is swiped along. */
    public static final int SWIPE_X = 0;
    public static final int SWIPE_Y = 1;

    /**
     * canDismiss is asked only once per gesture, when movement first passes the slop; onDismiss
     * runs only after the settle animation of a swipe that went far enough.
     */
    public interface DismissCallbacks {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }

    private final View view;
    private final int swipeChildId;
    private final Object token;
    private final int touchMode;
    private final DismissCallbacks callbacks;
    /**
     * Distance in pixels the finger must travel along the axis before a move can count as a swipe.
     */
    private final int slop;
    private final long animationTime;
    /**
     * Raw screen coordinates, so moving the child doesn't shift them; startTranslation lets a
     * swipe begin from a child already left at half its size.
     */
    private float downX, downY, startTranslation;
    private boolean swiping;

    public SwipeDismissTouchListener(View view, int swipeChildId, Object token, int touchMode,
                                     DismissCallbacks callbacks) {
        this.view = view;
        this.swipeChildId = swipeChildId;
        this.token = token;
        this.touchMode = touchMode;
        this.callbacks = callbacks;
        slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        animationTime = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Looked up on every event; a row without this child gets no swiping and its events pass
        // through.
        View child = view.findViewById(swipeChildId);
        if (child == null) {
            return false;
        }
        boolean alongX = touchMode == SWIPE_X;
        // Computed before the switch from the last ACTION_DOWN; on ACTION_DOWN itself these values
        // are stale but unused.
        float delta = alongX ? event.getRawX() - downX : event.getRawY() - downY;
        float across = alongX ? event.getRawY() - downY : event.getRawX() - downX;
        int size = alongX ? child.getWidth() : child.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslation = alongX ? child.getTranslationX() : child.getTranslationY();
                swiping = false;
                // Not consumed: the row still gets its click and long press.
                return false;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 16, a move of 20 along the axis and 5 across starts a swipe; 20
                // along and 30 across doesn't, leaving the gesture to the scrolling parent.
                if (!swiping && Math.abs(delta) > slop && Math.abs(delta) > Math.abs(across)
                        && callbacks.canDismiss(token)) {
                    swiping = true;
                    // The parent stops intercepting, so a scrolling list can't steal the rest of
                    // the gesture.
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // The row gets a cancel so its pressed state and pending click or long press
                    // are dropped once the swipe owns the gesture.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    view.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The child moves only toward negative values and at most its full size: with
                    // size 300 and start 0, delta -400 gives -300 and delta 50 gives 0; from -150,
                    // delta 100 gives -50.
                    float moved = Math.max(-size, Math.min(0, startTranslation + delta));
                    if (alongX) {
                        child.setTranslationX(moved);
                    } else {
                        child.setTranslationY(moved);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                float moved = alongX ? child.getTranslationX() : child.getTranslationY();
                // A cancel never dismisses; with size 300, ending at -120 passes the 100 threshold
                // and settles at -150, while -90 springs back to 0.
                final boolean dismissed = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(moved) > size / 3f;
                float target = dismissed ? -size / 2f : 0f;
                (alongX ? child.animate().translationX(target) : child.animate().translationY(target))
                        .setDuration(animationTime)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (dismissed) {
                                    callbacks.onDismiss(view, token);
                                }
                            }
                        });
                return true;
        }
        return false;
    }
}
