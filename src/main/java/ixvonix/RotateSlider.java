/*
 * Horizontal slider for a value from -30 to 30, drawn as seven evenly spaced short ticks and a
 * taller line marking the current value. A touch maps its x position linearly onto the range and
 * clamps it, then notifies the listener and redraws. setValue only redraws and does not notify the
 * listener.
 */
package ixvonix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RotateSlider extends View {
	
	public interface OnValueChangeListener
	{
		void onValueChanged(float value);
	}
	
	public RotateSlider(Context context) {
		super(context);
		initUI();
	}
	
	public RotateSlider(Context context, AttributeSet attr) {
		super(context, attr);
		initUI();
	}
	
	public RotateSlider(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
		super(context, attr, defStyle, defStyleRes);
		initUI();
	}
	
	private OnValueChangeListener mOnValueChangeListener;
	
	public void setOnValueChangeListener(OnValueChangeListener l)
	{
		mOnValueChangeListener = l;
	}
	
	private void initUI()
	{	
		this.mNumberOfPoints = 7;
		this.mMinimumValue = -30;
		this.mMaximumValue = 30;
		this.mValue = 0;
	}

	private int mNumberOfPoints;
	private float mMinimumValue;
	private float mMaximumValue;
	private float mValue;
	
	public void setValue(float value)
	{
		mValue = value;
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.STROKE);

		Path path = new Path();
		float margin = 0.3f*getHeight();
		// getWidth()/mNumberOfPoints is integer division; a width of 700 gives a space of 100 and
		// ticks at x 50, 150, ... 650.
		float space = getWidth()/mNumberOfPoints;
		for (int i=0;i<mNumberOfPoints;i++)
		{
			int x = (int) (i*space+space/2);
			path.moveTo(x,0+margin);
			path.lineTo(x,getHeight()-margin);
		}
		paint.setStrokeWidth(3);
		canvas.drawPath(path, paint);	

		margin = 0.1f*getHeight();
		paint.setColor(Color.BLACK);
		// Maps the value linearly across the full width: with a width of 700, the value 0 lands at
		// (0+30)/60*700 = 350.
		float mx = (mValue-mMinimumValue)/(mMaximumValue-mMinimumValue)*getWidth();
		path = new Path();
		path.moveTo(mx, 0+margin);
		path.lineTo(mx, getHeight()-margin);
		canvas.drawPath(path, paint);	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = false;
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			result = true;
			// Inverse of the drawing map: x 175 on a width of 700 gives 175/700*60-30 = -15. Drags
			// past either edge are clamped to the range.
			mValue = x/(float)getWidth()*(mMaximumValue-mMinimumValue)+mMinimumValue;
			if (mValue < mMinimumValue)
				mValue = mMinimumValue;
			else if (mValue > mMaximumValue)
				mValue = mMaximumValue;
			
			if (mOnValueChangeListener != null)
				mOnValueChangeListener.onValueChanged(mValue);
			invalidate();
			break;
		}
		return result;
	}
}
