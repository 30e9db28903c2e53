/*
 * Binds the SegmentedSlider and value label found inside one panel of a root view. User moves on
 * the slider update the stored value and the label, then report the panel id and the value to the
 * listener. setValue updates the slider and the label without reporting. The constructor uses it
 * to show the default.
 */
package ixvonix.camera;

import android.view.View;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;

import ixvonix.SegmentedSlider;

/**
 * Drives the slider and value text inside one adjustment panel of the camera screen. The panel's
 * id is passed back to the listener as "which".
 */
public class CameraContrastView {
    public interface OnValueChangeListener {
        void onValueChanged(int which, float value);
    }

    /**
     * The panel's view id also serves as the "which" argument, so one listener can tell several
     * panels apart.
     */
    private final int mPanelId;
    private final SegmentedSlider mSlider;
    private final TextView mText;
    private float mValue;
    private OnValueChangeListener mListener;

    public CameraContrastView(View root, int panelId, float min, float max, float defaultValue) {
        View panel = root.findViewById(panelId);
        mPanelId = panelId;
        mSlider = (SegmentedSlider) panel.findViewById(R.id.seekBar);
        mText = (TextView) panel.findViewById(R.id.textValue);
        mSlider.setMinMax(min, max);
        mSlider.setOnValueChangeListener(new SegmentedSlider.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                mValue = value;
                updateText();
                if (mListener != null) {
                    mListener.onValueChanged(mPanelId, value);
                }
            }
        });
        // Runs before any listener can be attached, so the default value is never reported.
        setValue(defaultValue);
    }

    private void updateText() {
        // One decimal, and only positive values get an explicit sign. For example, 1.5 shows
        // "+1.5", -0.5 shows "-0.5" and 0 shows "0.0". The format uses the default locale, so the
        // separator may be a comma.
        String s = String.format("%.1f", mValue);
        mText.setText(mValue > 0 ? "+" + s : s);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public float getValue() {
        return mValue;
    }

    /** Shows the value without notifying the listener. */
    public void setValue(float value) {
        mValue = value;
        mSlider.setValue(value);
        updateText();
    }
}
