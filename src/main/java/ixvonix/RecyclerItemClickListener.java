/*
 * Turns single taps on a RecyclerView's children into item clicks. The gesture detector returns
 * true only for a tap that ends with the finger lifting. The intercept hook then passes the child
 * under the touch and its adapter position to the listener.
 */
package ixvonix;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
 
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
 
    GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Returning true on a tap lets the RecyclerView intercept that event; every other event
        // returns false and reaches the children as usual.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildPosition(childView));
            return true;
        }
        return false;
    }

    @Override public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
		
	}
}
