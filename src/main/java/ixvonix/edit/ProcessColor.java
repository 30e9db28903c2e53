/*
 * Panel wrapping a CameraColorView color picker with OK and Cancel buttons, reporting to a single
 * OnProcessPanelListener. setValue stores the starting color and shows it in the picker. Each
 * picker change is forwarded live through onValueChanged, while OK only signals onAccepted. Cancel
 * moves the picker back to the stored color and reports that color before onCanceled, so the
 * listener can undo its live preview.
 */
package ixvonix.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alnonix.perfect.photoeditor.R;

import ixvonix.MyTextView;
import ixvonix.camera.CameraColorView;

public class ProcessColor extends LinearLayout {
    /**
     * Color from the last setValue call, restored by Cancel; it stays 0 if setValue was never
     * called.
     */
    private int mOrgValue;
    private OnProcessPanelListener mOnProcessPanelListener;

    public ProcessColor(Context context) {
        super(context);
        initUI(context);
    }
    public ProcessColor(Context context, AttributeSet set) {
        super(context, set);
        initUI(context);
    }
    private void initUI(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_color,this);
        findViewById(R.id.ok).setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                if(ProcessColor.this.mOnProcessPanelListener != null)
                    ProcessColor.this.mOnProcessPanelListener.onAccepted();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                ((CameraColorView)findViewById(R.id.colorScrollView)).setColorFilter(mOrgValue);
                if(ProcessColor.this.mOnProcessPanelListener != null)
                    ProcessColor.this.mOnProcessPanelListener.onValueChanged(mOrgValue);
                if(ProcessColor.this.mOnProcessPanelListener != null)
                    ProcessColor.this.mOnProcessPanelListener.onCanceled();
            }
        });
        ((CameraColorView)findViewById(R.id.colorScrollView)).setOnValueChangeListener(new CameraColorView.OnColorChangeListener(){
            @Override
            public void onColorChanged(int colorFilter) {
                // The int color filter is widened to float to match onValueChanged(float).
                if(mOnProcessPanelListener != null)
                    mOnProcessPanelListener.onValueChanged(colorFilter);
            }
        });
    }
    public void setOnProcessPanelListener(OnProcessPanelListener listener) {
        mOnProcessPanelListener = listener;
    }

    /**
     * Reads the picker itself rather than mOrgValue, so the result includes changes that have not
     * been accepted.
     */
    public int getValue() {
        return ((CameraColorView)findViewById(R.id.colorScrollView)).getColorFilter();
    }
    public void setLabel(String str){
        ((MyTextView)findViewById(R.id.textView)).setText(str);
        ((MyTextView)findViewById(R.id.textView)).setLetterSpacing(4.0f);
    }
    public void setValue(int colorFilter) {
        mOrgValue = colorFilter;
        ((CameraColorView)findViewById(R.id.colorScrollView)).setColorFilter(mOrgValue);
    }

    public interface OnProcessPanelListener {
        public void onAccepted();
        public void onCanceled();
        /**
         * Takes a float, although this panel only ever passes int color filter values.
         */
        public void onValueChanged(float value);
    }
}
