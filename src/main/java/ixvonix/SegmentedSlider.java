/*
 * Slider that snaps to one of 13 evenly spaced dots and maps the selected index linearly onto a
 * range that defaults to 0 to 1. The index is the only state: value() derives the float from it,
 * setValue converts a float down to an index, and touches select the dot under the finger. The
 * listener hears only touches that move the selection to another dot, not setValue calls.
 */
package ixvonix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SegmentedSlider extends View {

	public interface OnValueChangeListener {
		void onValueChanged(float value);
	}

	public SegmentedSlider(Context context) {
		super(context);
		initUI();
	}

	public SegmentedSlider(Context context, AttributeSet attr) {
		super(context, attr);
		initUI();
	}

	public SegmentedSlider(Context context, AttributeSet attr, int defStyle,
			int defStyleRes) {
		super(context, attr, defStyle, defStyleRes);
		initUI();
	}

	private OnValueChangeListener mOnValueChangeListener;

	public void setOnValueChangeListener(OnValueChangeListener l) {
		mOnValueChangeListener = l;
	}

	private float mMinimumValue;
	private float mMaximumValue;
	private int mNumberOfPoints;
	private float mCircleRadius;
	private float mSelectionRadius;
	private int mCurrentIndex;

	private void initUI() {
		mMinimumValue = 0.0f;
		mMaximumValue = 1.0f;
		mNumberOfPoints = 13;
		mCircleRadius = 2;
		mSelectionRadius = 10;
		mCurrentIndex = 0;
	}

	public float value() {
		// Example: index 6 of 13 points over 0 to 1 gives 6/12 = 0.5.
		return mCurrentIndex / (float) (mNumberOfPoints - 1)
				* (mMaximumValue - mMinimumValue) + mMinimumValue;
	}

	public void setMinMax(float minimum,float maximum) {
		mMinimumValue = minimum ;
		mMaximumValue = maximum ;
		invalidate();
	}
	
	/**
	 * Truncates toward zero, so over 0 to 1 the value 0.49 gives index 5 (0.49*12 = 5.88), not 6.
	 * Values outside the range are not clamped.
	 */
	public void setValue(float value) {
		mCurrentIndex = (int)((value - mMinimumValue) * (float) (mNumberOfPoints - 1) /
				(mMaximumValue - mMinimumValue));
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The width minus one selection radius is split into 13 cells, and each dot sits at its
		// cell's centre shifted right by half that radius. The selected dot is drawn with radius
		// 21 and in black; the others get radius 5 and gray.
		float space = (getWidth()-mSelectionRadius)/(float) mNumberOfPoints;
		for (int i = 0; i < mNumberOfPoints; i++) {
			float radius;
			if (i == mCurrentIndex)
				radius = mSelectionRadius*2f+1f;
			else
				radius = mCircleRadius*2f+1f;
			Paint paint = new Paint();
			if (i == mCurrentIndex)
				paint.setColor(Color.BLACK);
			else
				paint.setColor(Color.GRAY);
			paint.setStyle(Style.FILL);
			// The y term reduces to getHeight()/2, so every dot is centred vertically.
			canvas.drawCircle(i*space+space/2f+mSelectionRadius/2f, radius/2.0f+(getHeight()-radius)/2.0f, radius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			result = true;
			// Cell width is integer division: a width of 650 gives cells of 50, so x 120 selects
			// index 2. Indexes past either end are clamped.
			int newIndex = x/(getWidth()/mNumberOfPoints);
			if (newIndex<=0)
				newIndex = 0;
			else if (newIndex>=mNumberOfPoints)
				newIndex = mNumberOfPoints-1;
			
			// The view redraws and notifies only when the selected dot changes, so a drag within
			// one cell sends no repeated callbacks.
			if (newIndex != mCurrentIndex)
			{
				mCurrentIndex = newIndex;
				invalidate();
				if (mOnValueChangeListener != null)
					mOnValueChangeListener.onValueChanged(value());
			}
			
			break;
		}
		return result;
	}
}
