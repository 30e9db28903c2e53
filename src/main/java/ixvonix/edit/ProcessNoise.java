/*
 * Panel for choosing a noise pattern in an EditNoiseView and its strength in a nested ProcessValue
 * slider. Picking a pattern other than none with the action flag set opens the slider in the
 * adjustment container; any other selection reports the pattern index directly. Both the index and
 * slider moves reach the outer listener through the same onValueChanged callback, so the listener
 * receives an index in one case and an intensity in the other. mIntensityPanel records whether the
 * slider is open, and onBackPressed uses it to close the slider first.
 */
package ixvonix.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alnonix.perfect.photoeditor.R;

import ixvonix.MyTextView;

public class ProcessNoise extends FrameLayout {
    private int mOrgValue;
    /**
     * Last intensity from setValue or the slider; live slider moves change it even if the slider
     * is then cancelled.
     */
    private float mNoiseIntensity = 1.0f;
    private OnProcessPanelListener mOnProcessPanelListener;
    /**
     * Non-null from openPanel until the closing animation has ended.
     */
    private ViewGroup mIntensityPanel;

    public ProcessNoise(Context context) {
        super(context);
        initUI(context);
    }
    public ProcessNoise(Context context, AttributeSet set) {
        super(context, set);
        initUI(context);
    }
    private void initUI(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_noise,this);
        findViewById(R.id.ok).setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                if(ProcessNoise.this.mOnProcessPanelListener != null)
                    ProcessNoise.this.mOnProcessPanelListener.onAccepted();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                ((EditNoiseView)findViewById(R.id.noiseScrollView)).setNoise(mOrgValue);
                if(ProcessNoise.this.mOnProcessPanelListener != null)
                    ProcessNoise.this.mOnProcessPanelListener.onValueChanged(mOrgValue);
                if(ProcessNoise.this.mOnProcessPanelListener != null)
                    ProcessNoise.this.mOnProcessPanelListener.onCanceled();
            }
        });
        ((EditNoiseView)findViewById(R.id.noiseScrollView)).setOnValueChangeListener(new EditNoiseView.OnColorChangeListener(){
            @Override
            public void onColorChanged(int noiseIndex, boolean action) {
                // Picking a pattern other than EDIT_NOISE_NONE with action set opens the intensity
                // slider instead of reporting the index. EDIT_NOISE_NONE, or action unset, reports
                // the index directly.
                if(action && noiseIndex != EditNoiseView.EDIT_NOISE_NONE)
                    openValuePanel(((EditNoiseView)findViewById(R.id.noiseScrollView)).getCurrentNoiseLabel());
                else {
                    if (mOnProcessPanelListener != null)
                        mOnProcessPanelListener.onValueChanged(noiseIndex);
                }
            }
        });
    }
    public void setOnProcessPanelListener(OnProcessPanelListener listener) {
        mOnProcessPanelListener = listener;
    }

    public int getValue() {
        return ((EditNoiseView)findViewById(R.id.noiseScrollView)).getNoiseIndex();
    }

    /**
     * The intensity is held in this field rather than in the selector, so it is read from here.
     */
    public float getIntensity() {
        return mNoiseIntensity;
    }

    public void setLabel(String str){
        ((MyTextView)findViewById(R.id.textView)).setText(str);
        ((MyTextView)findViewById(R.id.textView)).setLetterSpacing(4.0f);
    }
    /**
     * The index is stored both as the Cancel snapshot and in the selector; the intensity becomes
     * the slider's starting value the next time it opens.
     */
    public void setValue(int index, float intensity) {
        mOrgValue = index;
        mNoiseIntensity = intensity;
        ((EditNoiseView)findViewById(R.id.noiseScrollView)).setNoise(index);
    }

    public interface OnProcessPanelListener {
        public void onAccepted();
        public void onCanceled();
        public void onValueChanged(float value);
    }

    private void openPanel(LinearLayout panel){
        // The panel fills the adjustment container, which is made visible before the slide-in
        // animation starts.
        panel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup)findViewById(R.id.adjustment)).addView(panel);
        findViewById(R.id.adjustment).setVisibility(View.VISIBLE);
        mIntensityPanel = panel;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.edit_panel_in);
        findViewById(R.id.adjustment).startAnimation(animation);

        animation.setAnimationListener( new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {}
        });
    }
    /**
     * Returns true when it started closing an open slider, so the caller should treat Back as
     * handled; returns false when nothing was open.
     */
    public boolean onBackPressed(){
        boolean bClosed = false;
        if(mIntensityPanel != null) {
            closePanel();
            bClosed = true;
        }
        return bClosed;
    }
    private void closePanel(){
        if(mIntensityPanel != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.edit_panel_out);
            findViewById(R.id.adjustment).startAnimation(animation);
            animation.setAnimationListener( new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {}
                public void onAnimationRepeat(Animation animation) {}
                // Removal, hiding and clearing of mIntensityPanel wait for the slide-out to
                // finish, so the panel stays on screen while it animates out.
                public void onAnimationEnd(Animation animation) {
                    ((ViewGroup)findViewById(R.id.adjustment)).removeView(mIntensityPanel);
                    findViewById(R.id.adjustment).setVisibility(View.GONE);
                    mIntensityPanel = null;
                }
            });
        }
    }
    private void openValuePanel(String label) {
        final ProcessValue valuePanel = new ProcessValue(getContext());
        openPanel(valuePanel);
        valuePanel.setLabel(label);
        // Starts the slider at the current intensity, so reopening it resumes from the last value.
        valuePanel.setValue(mNoiseIntensity, 0.0f, 1.0f, 0.0f);
        valuePanel.setOnProcessPanelListener(new ProcessValue.OnProcessPanelListener(){
            public void onAccepted() {
                // Accept copies the slider's final value into mNoiseIntensity before closing.
                mNoiseIntensity = valuePanel.getValue();
                closePanel();
            }
            public void onCanceled() {
                closePanel();
            }
            public void onValueChanged(float value) {
                // Each slider move updates the field and is forwarded at once as a live preview
                // value.
                mNoiseIntensity = value;
                if(mOnProcessPanelListener != null)
                    mOnProcessPanelListener.onValueChanged(value);
            }
        });
    }
}
