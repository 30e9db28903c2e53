/*
 * Lays out one child per adapter position, left to right, shifted by a scroll offset. All touches
 * go to a GestureDetector. Drags change the offset, clamped to the range found in the last layout,
 * and request a new layout. Confirmed taps are hit-tested against the children and become
 * performItemClick. Any adapter change drops all children, so onLayout rebuilds them from the
 * adapter.
 */
package ixvonix.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontal strip over a ListAdapter. Its rows sit side by side and scroll sideways; a tap on a
 * row fires both the item-click and the item-selected listener, which is where the strips act.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Pixels the strip is shifted left, kept between 0 and mMaxScrollX by scrollTo.
     */
    private int mScrollX = 0;
    /**
     * Recomputed at the end of every onLayout. Until the first layout it is 0, so scrolling is
     * pinned at the start.
     */
    private int mMaxScrollX = 0;
    /**
     * Index of the last tapped or programmatically selected row. The child index equals the
     * adapter position, so it also indexes children.
     */
    private int mSelected = INVALID_POSITION;
    private final GestureDetector mGesture;

    /**
     * Dropping every child makes the next onLayout call getView afresh, so the rows pick up new
     * data or a new highlight.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The detector's dx is the previous x minus the current x. Dragging left gives a
                // positive dx, which raises mScrollX and moves the rows left.
                scrollTo(mScrollX + (int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Children are laid out at their scrolled positions in this view's coordinates, so
                // the tap point can be tested directly. The child index is taken as the adapter
                // position.
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    private void scrollTo(int x) {
        // For example, with mMaxScrollX 300, a target of -20 becomes 0 and a target of 350 becomes
        // 300.
        mScrollX = Math.max(0, Math.min(x, mMaxScrollX));
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the left edge again.
        mScrollX = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mSelected == INVALID_POSITION ? null : getChildAt(mSelected);
    }

    /** Marks the row without notifying anyone, as a programmatic selection. */
    @Override
    public void setSelection(int position) {
        mSelected = position;
    }

    /** A tap: the click listener, then the selected listener. */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        // The base class calls the item-click listener, if any, and reports whether it did. The
        // selected listener then runs as well, so a tap fires both.
        boolean handled = super.performItemClick(view, position, id);
        // Stored before the listener runs, so getSelectedView already reflects the tap inside the
        // callback.
        mSelected = position;
        if (getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, view, position, id);
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        int count = mAdapter.getCount();
        // Child i always holds position i. The current child is offered as convertView, and only a
        // view the adapter does not reuse is swapped in at the same index.
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = mAdapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Rows without params get content width and the full strip height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, params, true);
            }
        }
        // Second pass: rows are placed end to end starting at -mScrollX. A row with a fixed width
        // in its params is measured at exactly that width, any other at its natural width, and
        // every row at exactly the strip height.
        int x = -mScrollX;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // Total row width minus the view width, never below 0. For example, three 200-pixel rows
        // in a 450-pixel view give 150, whatever mScrollX was, because x + mScrollX is the full
        // content width.
        mMaxScrollX = Math.max(0, x + mScrollX - (right - left));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children never get touches; taps reach them only through the detector's hit test.
        return mGesture.onTouchEvent(event);
    }
}
