/*
 * Panel that drives a CropImageView together with an EditCropView ratio selector, and reports the
 * accepted crop as fractions of the image size. setView must run first: it shows the crop view,
 * loads the bitmap and stores the view that the OK button and ratio changes rely on. Each ratio
 * picked in the selector is applied to the crop view through setCrop. OK converts the crop
 * rectangle to fractions and reports it; both OK and Cancel blank and hide the crop view before
 * notifying the listener, and Cancel also returns the selector to the index given to setValue.
 */
package ixvonix.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alnonix.perfect.photoeditor.R;
import com.isseiaoki.simplecropview.CropImageView;

import ixvonix.MyTextView;

public class ProcessCrop extends FrameLayout {
    private int mCrop = 0;
    /**
     * Selector index recorded by setValue; Cancel puts the selector back to it.
     */
    private int mOrgValue;
    /**
     * Null until setView runs, yet the OK handler and setCrop dereference it.
     */
    private CropImageView mCropView;
    private OnProcessPanelListener mOnProcessPanelListener;

    public ProcessCrop(Context context) {
        super(context);
        initUI(context);
    }
    public ProcessCrop(Context context, AttributeSet set) {
        super(context, set);
        initUI(context);
    }
    private void initUI(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_crop,this);
        findViewById(R.id.ok).setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                // The size must be read before setImageResource below replaces the bitmap that
                // getImageBitmap returns.
                int imgWidth = mCropView.getImageBitmap().getWidth();
                int imgHeight = mCropView.getImageBitmap().getHeight();
                RectF rcCrop = mCropView.getActualCropRect();
                RectF rcNewCrop = new RectF();
                // Dividing by the bitmap's width and height turns the crop rectangle into
                // fractions of the image. Example: a 1000x800 bitmap with crop (100, 200, 600,
                // 600) gives (0.1, 0.25, 0.6, 0.75).
                rcNewCrop.left = rcCrop.left / (float)imgWidth;
                rcNewCrop.top = rcCrop.top / (float)imgHeight;
                rcNewCrop.right = rcCrop.right / (float)imgWidth;
                rcNewCrop.bottom = rcCrop.bottom / (float)imgHeight;
                if(ProcessCrop.this.mOnProcessPanelListener != null)
                    mOnProcessPanelListener.onCropValueChanged(rcNewCrop);
                // The crop view is blanked and hidden before onAccepted, so the listener sees the
                // crop already closed.
                mCropView.setImageResource(R.drawable.empty);
                mCropView.setVisibility(View.GONE);
                if(ProcessCrop.this.mOnProcessPanelListener != null)
                    mOnProcessPanelListener.onAccepted();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                mCropView.setImageResource(R.drawable.empty);
                mCropView.setVisibility(View.GONE);
                ((EditCropView)findViewById(R.id.cropScrollView)).setCrop(mOrgValue);
                if(ProcessCrop.this.mOnProcessPanelListener != null)
                    mOnProcessPanelListener.onCanceled();
            }
        });
        ((EditCropView)findViewById(R.id.cropScrollView)).setOnCropChangeListener(new EditCropView.OnCropChangeListener(){
            @Override
            public void onCropChanged(int nCrop) {
                setCrop(nCrop);
            }
        });
    }
    public void setOnProcessPanelListener(OnProcessPanelListener listener) {
        mOnProcessPanelListener = listener;
    }

    public int getValue() {
        return ((EditCropView)findViewById(R.id.cropScrollView)).getCrop();
    }

    public void setLabel(String str) {
        ((MyTextView) findViewById(R.id.textView)).setText(str);
        ((MyTextView) findViewById(R.id.textView)).setLetterSpacing(4.0f);
    }
    /**
     * Only records the index for Cancel; the selector itself is not moved here.
     */
    public void setValue(int nCrop) {
        mOrgValue = nCrop;
    }

    /**
     * The parameter shadows the field, so the view is configured through the parameter and stored
     * afterward. The mode starts at FREE no matter what the selector shows.
     */
    public void setView(CropImageView mCropView, Bitmap bitmap) {
        mCropView.setVisibility(View.VISIBLE);
        mCropView.setImageBitmap(bitmap);
        mCropView.setBackgroundColor( Color.BLACK );
        mCropView.setHandleShowMode( CropImageView.ShowMode.NOT_SHOW );
        mCropView.setHandleSizeInDp( 16 );
        this.mCropView = mCropView;

        mCropView.setCropMode( CropImageView.CropMode.FREE );
    }

    /**
     * Maps a selector index to a width:height ratio. Unknown indices leave the
     * current mode unchanged.
     */
    private void setCrop(int crop) {
        switch(crop) {
            case EditCropView.EDIT_CROP_2_3:
                mCropView.setCustomRatio(2,3);
                break;
            // FREE replaces any fixed ratio that an earlier case set on the view.
            case EditCropView.EDIT_CROP_FREE:
                mCropView.setCropMode( CropImageView.CropMode.FREE );
                break;
            case EditCropView.EDIT_CROP_3_2:
                mCropView.setCustomRatio(3,2);
                break;
            case EditCropView.EDIT_CROP_4_3:
                mCropView.setCustomRatio(4,3);
                break;
            case EditCropView.EDIT_CROP_5_4:
                mCropView.setCustomRatio(5,4);
                break;
            case EditCropView.EDIT_CROP_1_1:
                mCropView.setCustomRatio(1,1);
                break;
            case EditCropView.EDIT_CROP_4_5:
                mCropView.setCustomRatio(4,5);
                break;
            case EditCropView.EDIT_CROP_3_4:
                mCropView.setCustomRatio(3,4);
                break;
            default:
                break;
        }
    }

    public interface OnProcessPanelListener {
        public void onAccepted();
        public void onCanceled();
        /**
         * Receives left, top, right and bottom as fractions of the image width and height.
         */
        public void onCropValueChanged(RectF rcCrop);
    }
}
