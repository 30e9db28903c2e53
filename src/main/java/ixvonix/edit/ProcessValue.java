/*
 * Runs a panel for one float setting picked on a segmented slider, shown with one decimal and a
 * plus sign when positive. setValue sets the range, the default and the starting value, which
 * Cancel later restores. Each slider move that changes the value, each reset to default, and each
 * Cancel reports the new value through onValueChanged. OK only signals acceptance; Cancel reports
 * the starting value before onCanceled, so the listener can revert.
 */
package ixvonix.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;

import ixvonix.MyTextView;
import ixvonix.SegmentedSlider;

public class ProcessValue extends LinearLayout {
	/**
	 * Value given to the latest setValue, put back on Cancel.
	 */
	private float mOrgValue;
	private float mValue = 0;
	private float mMinValue;
	private float mMaxValue;
	private float mDefaultValue;

	private OnProcessPanelListener mOnProcessPanelListener;

	public ProcessValue(Context context) {
		super(context);
		initUI(context);
	}

	public ProcessValue(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	private void initUI(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.edit_value, this);

		View linear = this.findViewById(R.id.ok);
		linear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mOnProcessPanelListener != null) {
					mOnProcessPanelListener.onAccepted();
				}
			}
		});

		linear = this.findViewById(R.id.cancel);
		linear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only the stored value is restored; the slider and label keep the last shown
				// value.
				mValue = mOrgValue;

				if (mOnProcessPanelListener != null) {
					mOnProcessPanelListener.onValueChanged(getValue());
				}
				if (mOnProcessPanelListener != null) {
					mOnProcessPanelListener.onCanceled();
				}
			}
		});

		SegmentedSlider slider = (SegmentedSlider) this
				.findViewById(R.id.seekBar);
		slider.setOnValueChangeListener(new SegmentedSlider.OnValueChangeListener() {
			public void onValueChanged(float value) {
				// Skips repeats, so if the slider echoes back a value already stored, as after the
				// reset button sets it, no duplicate notice is sent.
				if (value != mValue) {
					mValue = value;
					updateText();

					if (mOnProcessPanelListener != null) {
						mOnProcessPanelListener.onValueChanged(getValue());
					}
				}
			}
		});

		View button = this.findViewById(com.facebook.R.id.button);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// mValue is set before the slider, so any echo from the slider meets the equality
				// check above.
				mValue = mDefaultValue;

				SegmentedSlider slider = (SegmentedSlider) findViewById(R.id.seekBar);
				slider.setValue(mValue);
				updateText();

				if (mOnProcessPanelListener != null) {
					mOnProcessPanelListener.onValueChanged(getValue());
				}
			}
		});
	}

	private void updateText() {
		String s = String.format("%.1f", getValue());
		if (getValue() > 0) {
			s = "+" + s;
		}
		TextView textView = (TextView) this.findViewById(R.id.textValue);
		textView.setText(s);
	}

	public float getValue() {
		return mValue;
	}

	public void setLabel(String s) {
		((MyTextView) findViewById(R.id.textView)).setText(s);
		((MyTextView) findViewById(R.id.textView)).setLetterSpacing(4);
	}

	public void setOnProcessPanelListener(OnProcessPanelListener l) {
		mOnProcessPanelListener = l;
	}

	/**
	 * Must be called before use to set the slider's range; the value shown and the one restored on
	 * Cancel both start as value.
	 */
	public void setValue(float value, float min, float max, float defaultValue) {
		mOrgValue = value;
		mMinValue = min;
		mMaxValue = max;
		mDefaultValue = defaultValue;

		mValue = mOrgValue;

		SegmentedSlider slider = (SegmentedSlider) this
				.findViewById(R.id.seekBar);
		slider.setMinMax(mMinValue, mMaxValue);
		slider.setValue(mValue);

		updateText();
	}

	public interface OnProcessPanelListener {
		public void onAccepted();

		public void onCanceled();

		public void onValueChanged(float value);
	}
}
