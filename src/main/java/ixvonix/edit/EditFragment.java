/*
 * Shows one photo in a GPU view and lets the user change editing values held in a Params object,
 * then saves those values with a rendered thumbnail. onViewCreated binds the views, initUI wires
 * the filter and process lists and builds the GPU view, and loadImage then reads the file and
 * applies any stored effect. Picking a process opens a panel in the adjustment container. Panel
 * callbacks copy values into mParams through getValues and push them to the filter chain with
 * updateFilters, while crop and rotate changes rebuild the whole image through cropBitmap.
 * createFilters must run before updateFilters, because updateFilters writes to the filter objects
 * that createFilters assigns.
 */
package ixvonix.edit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnonix.perfect.photoeditor.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.xnview.hypocam.MainActivity;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import ixvonix.ImageTools;
import ixvonix.MyFragment;
import ixvonix.QuestionFragment;
import ixvonix.album.AlbumHelper;
import ixvonix.gpu.MyGPUAdjustFilter;
import ixvonix.gpu.MyGPUBlendFilter;
import ixvonix.gpu.MyGPUImageGrayscaleFilter;
import ixvonix.gpu.MyGPUVignetteFilter;

public class EditFragment extends MyFragment {
    /**
     * Tag shared by the error dialog and both question dialogs, all shown in the child fragment
     * manager.
     */
    private static final String FRAGMENT_DIALOG = "dialog";

    /**
     * Message-only dialog whose OK button leaves the editor.
     */
    public static class ErrorDialog extends DialogFragment {
        private static final String ARG_MESSAGE = "message";

        /**
         * The message travels in the arguments bundle, which the framework keeps when it recreates
         * the dialog.
         */
        public static ErrorDialog newInstance(String message) {
            ErrorDialog dialog = new ErrorDialog();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getArguments().getString(ARG_MESSAGE))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Pops the activity's back stack, not the child manager's, so the
                            // editor fragment itself is closed.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    })
                    .create();
        }
    }

    @BindView(R.id.process_list)
    EditProcessView mProcessList;
    @BindView(R.id.filter_list)
    EditFilterView mFilterList;
    @BindView(R.id.orgView)
    ImageView mOrgView;
    @BindView(R.id.adjustment)
    FrameLayout mAdjustmentContainer;

    /**
     * Set by load before the view exists, or restored from saved state, and then used by
     * loadImage, delete and save.
     */
    private String mFilename;
    /**
     * Set by every edit and by reset; onClickClose asks for confirmation only when this is true.
     */
    private boolean mChanged = false;

    /**
     * Index of the open process panel, or -1 when none is open. getValues uses it to choose which
     * Params field to fill, and closePanel sets it back to -1 once the out animation ends.
     */
    private int mCurrentProcess = -1;
    private ViewGroup mCurrentPanel;
    /**
     * Filter-intensity panel, tracked apart from mCurrentPanel because it opens on top of the
     * lists. onBackPressed closes it first.
     */
    private ViewGroup mIntensityPanel;
    /**
     * Replaced by cropBitmap each time the image geometry changes.
     */
    private GPUImageView mGpuImageView;

    /**
     * The five filter fields are reassigned on every createFilters call. updateFilters writes to
     * all of them even when the lookup or grain filter was left out of the group.
     */
    private MyGPUBlendFilter mGrainFilter;
    private GPUImageLookupFilter mLookupFilter;
    private MyGPUImageGrayscaleFilter mGreyscaleFilter;
    private MyGPUVignetteFilter mVignetteFilter;
    private MyGPUAdjustFilter mAdjustFilter;

    /**
     * Live values. While the original-view button is held, this field holds a fresh default Params
     * and mSavedParams holds the user's values.
     */
    private Params mParams = new Params();
    private Params mSavedParams;

    /**
     * Shows the lists again at once. The intensity panel is removed only when the out animation
     * ends, so it stays visible while sliding away.
     */
    private void closeFilterIntensity()
    {
        if(mIntensityPanel != null)
        {
            mProcessList.setVisibility(View.VISIBLE);
            mFilterList.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.edit_panel_out);
            mAdjustmentContainer.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    mAdjustmentContainer.removeView(mIntensityPanel);
                    mIntensityPanel = null;
                    mAdjustmentContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });
        }
    }

    private void closePanel()
    {
        if(mCurrentPanel != null)
        {
            // Captured so that the end callback removes this panel even if mCurrentPanel has
            // changed by then.
            final ViewGroup panel = mCurrentPanel;
            mProcessList.setVisibility(View.VISIBLE);
            mFilterList.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.edit_panel_out);
            mAdjustmentContainer.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    mAdjustmentContainer.removeView(panel);
                    // A new panel may have been opened during the out animation. State is reset
                    // only if this panel is still current, so a newer panel keeps the container
                    // visible and keeps its process index.
                    if(mCurrentPanel == panel)
                    {
                        mCurrentPanel = null;
                        mAdjustmentContainer.setVisibility(View.GONE);
                        mCurrentProcess = -1;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });
        }
    }

    /**
     * Rebuilds the whole filter group from mParams. The order is lookup (only for a non-zero
     * filter index whose bitmap decodes), greyscale, adjust, vignette, then grain (also
     * conditional). GPUImageFilterGroup applies its filters in the order they were added.
     */
    private void createFilters() {
        // Releases the previous lookup texture before the filter is replaced.
        if(mLookupFilter != null)
        {
            mLookupFilter.recycleBitmap();
        }

        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        mLookupFilter = new GPUImageLookupFilter();
        mLookupFilter.setIntensity(mParams.filterIntensity);
        // Index 0 means no lookup filter. A failed decode, whether by exception or
        // OutOfMemoryError, just leaves the lookup out of the group, while mLookupFilter still
        // exists for updateFilters.
        if(mParams.filterIndex != 0) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), mFilterList.getCurrentFilterId(mParams.filterIndex));
            }
            catch (Exception ex) {
            }
            catch (OutOfMemoryError ex) {
            }
            if (bitmap != null) {
                mLookupFilter.setBitmap(bitmap);
                filterGroup.addFilter(mLookupFilter);
            }
        }

        mGreyscaleFilter = new MyGPUImageGrayscaleFilter();
        filterGroup.addFilter(mGreyscaleFilter);

        mAdjustFilter = new MyGPUAdjustFilter();
        filterGroup.addFilter(mAdjustFilter);

        mVignetteFilter = new MyGPUVignetteFilter();
        // The vignette's centre and radii are fixed here; only its intensity changes, through
        // updateFilters.
        mVignetteFilter.setVignetteCenter(new PointF(0.5f, 0.5f));
        mVignetteFilter.setVignetteStart(0.3f);
        mVignetteFilter.setVignetteEnd(0.75f);
        filterGroup.addFilter(mVignetteFilter);

        // Created even when no grain is used, so updateFilters always has an object to set the
        // opacity on.
        mGrainFilter = new MyGPUBlendFilter();
        // Grain is added only for an index other than EDIT_NOISE_NONE whose texture decodes. A
        // failed decode just leaves grain out.
        if(mParams.noiseIndex != EditNoiseView.EDIT_NOISE_NONE) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), EditNoiseView.mNoiseId[mParams.noiseIndex]);
            } catch (Exception ex) {
            } catch (OutOfMemoryError ex) {
            }
            if (bitmap != null) {
                mGrainFilter.setBitmap(bitmap);
                mGrainFilter.setOpacity(mParams.noiseIntensity);
                filterGroup.addFilter(mGrainFilter);
            }
        }

        // The new group has default settings until updateFilters pushes the current values into
        // it.
        mGpuImageView.setFilter(filterGroup);
        updateFilters();
    }

    /**
     * The stored rect remapped onto the bitmap turned clockwise. For 90, left 0.1, top 0.2,
     * right 0.5, bottom 0.6 becomes left 0.4, top 0.1, right 0.8, bottom 0.5.
     */
    private RectF turnedCropRect() {
        RectF cropRect = new RectF();
        // The bitmap this rect is applied to has already been turned by straightenedImage, so the
        // rect's edges must be turned with it.
        if(mParams.straightenBaseRotation == 90)
        {
            cropRect.left = 1 - mParams.cropRect.bottom;
            cropRect.right = 1 - mParams.cropRect.top;
            cropRect.top = mParams.cropRect.left;
            cropRect.bottom = mParams.cropRect.right;
        }
        else if(mParams.straightenBaseRotation == 180)
        {
            // Traced for 180: left 0.1, top 0.2, right 0.5, bottom 0.6 gives left 0.5, right 0.9,
            // top 0.4, bottom 0.8.
            cropRect.left = 1 - mParams.cropRect.right;
            cropRect.right = 1 - mParams.cropRect.left;
            cropRect.top = 1 - mParams.cropRect.bottom;
            cropRect.bottom = 1 - mParams.cropRect.top;
        }
        else if(mParams.straightenBaseRotation == 270)
        {
            // Traced for 270: left 0.1, top 0.2, right 0.5, bottom 0.6 gives left 0.2, right 0.6,
            // top 0.5, bottom 0.9.
            cropRect.left = mParams.cropRect.top;
            cropRect.right = mParams.cropRect.bottom;
            cropRect.top = 1 - mParams.cropRect.right;
            cropRect.bottom = 1 - mParams.cropRect.left;
        }
        else
        {
            // Any other rotation, 0 included, returns mParams.cropRect itself rather than a new
            // RectF.
            cropRect = mParams.cropRect;
        }
        return cropRect;
    }

    /**
     * Throws away the GPU view and builds a new one, which also runs createFilters. It then
     * rebuilds the shown image from MainActivity's original bitmap: quarter turn, straighten, then
     * crop. The view's ratio is taken from the final bitmap, so the view matches the cropped
     * shape.
     */
    private void cropBitmap() {
        FrameLayout layout = (FrameLayout) getView().findViewById(R.id.layoutView);
        layout.removeView(mGpuImageView);
        mGpuImageView = null;

        initGPU();

        // Each rebuild starts from the original bitmap, so repeated crop or rotate edits never
        // stack on an already cropped result.
        Bitmap bmp = MainActivity.invokeGetOrgBitmap();
        bmp = straightenedImage(bmp, false);

        if(mParams.cropRect == null) {
            // A null cropRect means no crop. The ratio is width over height, so a 4000 x 3000
            // result gives 1.333.
            mGpuImageView.setRatio((float) bmp.getWidth() / bmp.getHeight());
            mGpuImageView.setImage(bmp);
        }
        else {
            bmp = ImageTools.cropImage(bmp, turnedCropRect(), false);
            mGpuImageView.setRatio((float)bmp.getWidth() / bmp.getHeight());
            mGpuImageView.setImage(bmp);
        }

        updateColorFilter();
        updateFilters();
    }

    /**
     * Copies the open panel's value into the mParams field chosen by mCurrentProcess. The cast
     * assumes the panel type that initUI's switch opens for that index. Index 3 (rotate) has no
     * branch here, because rotate values arrive through onRotateValueChanged. When no panel is
     * open (-1), nothing is read or rendered.
     */
    private void getValues()
    {
        if(mCurrentProcess >=0)
        {
            switch(mCurrentProcess)
            {
                case 6:
                    // The grain panel carries two values: which texture and how strong.
                    mParams.noiseIndex = ((ProcessNoise)mCurrentPanel).getValue();
                    mParams.noiseIntensity = ((ProcessNoise)mCurrentPanel).getIntensity();
                    break;

                case 5:
                    mParams.fade = ((ProcessValue)mCurrentPanel).getValue();
                    break;

                case 7:
                    mParams.vignette = ((ProcessValue)mCurrentPanel).getValue();
                    break;

                case 2:
                    mParams.cropIndex = ((ProcessCrop)mCurrentPanel).getValue();
                    break;

                case 4:
                    mParams.color = ((ProcessColor)mCurrentPanel).getValue();
                    break;

                case 8:
                    mParams.highlights = ((ProcessValue)mCurrentPanel).getValue();
                    break;

                case 9:
                    mParams.shadows = ((ProcessValue)mCurrentPanel).getValue();
                    break;

                case 0:
                    mParams.exposure = ((ProcessValue)mCurrentPanel).getValue();
                    break;

                case 1:
                    mParams.contrast = ((ProcessValue)mCurrentPanel).getValue();
                    break;
            }

            updateFilters();
        }
    }

    private void initGPU()
    {
        // Adding the new view at index 0 places it beneath the other children of layoutView, so
        // their overlays draw on top.
        FrameLayout layout = (FrameLayout) getView().findViewById(R.id.layoutView);
        mGpuImageView = new GPUImageView(getContext());
        layout.addView(mGpuImageView, 0);
        mGpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        mGpuImageView.setBackgroundColor(0.0f, 0.0f, 0.0f);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
        layoutParams.gravity = Gravity.CENTER;
        mGpuImageView.setLayoutParams(layoutParams);

        // Needs mParams and mFilterList to be ready, because createFilters reads both.
        createFilters();
    }

    private void initUI()
    {
        mFilterList.setOnFilterListener(new EditFilterView.OnFilterListener() {
            @Override
            public void onFilterChanged(int filterIndex, boolean isRepeat) {
                mChanged = true;
                mParams.filterIndex = filterIndex;
                // Filter 0, or a selection that is not a repeat, rebuilds the chain. A repeat
                // selection of a non-zero filter opens the intensity panel instead.
                if (filterIndex == 0 || !isRepeat) {
                    updateColorFilter();
                }
                else
                {
                    openFilterIntensity();
                }
            }
        });

        mProcessList.setOnProcessListener(new EditProcessView.OnProcessListener() {
            @Override
            public void onProcessChanged(int processIndex) {
                // Stored before the panel opens, so getValues picks the right field on the first
                // value change.
                mCurrentProcess = processIndex;

                switch(processIndex) {
                    case 6:
                        openNoise();
                        break;

                    case 5:
                        openFade();
                        break;

                    case 7:
                        openVignette();
                        break;

                    case 1:
                        openContrast();
                        break;

                    case 4:
                        openColor();
                        break;

                    case 2:
                        openCrop();
                        break;

                    case 3:
                        openRotate();
                        break;

                    case 8:
                        openHighlights();
                        break;

                    case 9:
                        openShadows();
                        break;

                    case 0:
                        openExposure();
                        break;
                }
            }
        });

        // The GPU view must exist before loadImage runs, because loadImage sets the image on it.
        initGPU();

        View btnOrg = getView().findViewById(R.id.edit_org);
        // Holding the button shows the image with default Params, and releasing or cancelling
        // restores the user's values. Returning false lets the button keep its normal touch
        // handling.
        btnOrg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    // Keeps a reference to the user's values, not a copy, so the release restores
                    // the same object.
                    mSavedParams = mParams;
                    mParams = new Params();
                    updateColorFilter();
                    updateFilters();
                    mGpuImageView.requestRender();
                    getView().findViewById(R.id.edit_org).setSelected(true);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
                    mParams = mSavedParams;
                    updateColorFilter();
                    updateFilters();
                    mGpuImageView.requestRender();
                    getView().findViewById(R.id.edit_org).setSelected(false);
                }
                return false;
            }
        });
    }

    private void loadImage(String filename){
        // A null filename does nothing and shows no error.
        if(filename != null) {
            int w = getContext().getResources().getDisplayMetrics().widthPixels;
            int h = getContext().getResources().getDisplayMetrics().heightPixels;

            // Both bounds are the longer screen side, so a 1080 x 1920 screen loads within 1920 x
            // 1920.
            final int max = Math.max(w, h);
            Bitmap bmp = ImageTools.loadBitmap(getContext(), Uri.fromFile(new File(filename)), max, max);
            if(bmp == null) {
                bmp = MainActivity.invokeLoad(filename, max, max);
            }
            if(bmp != null) {
                // mParams is given to AlbumHelper.loadEffect before the image is rebuilt, so any
                // values it sets there drive the crop, rotation and filters that follow.
                AlbumHelper.loadEffect(filename, mParams);
                mGpuImageView.setRatio((float)bmp.getWidth() / bmp.getHeight());
                mGpuImageView.setImage(bmp);
                MainActivity.invokeSetBitmap(bmp);
                bmp.recycle();

                // Rebuilds the shown image from MainActivity's original with the loaded geometry,
                // replacing the unrotated image set just above.
                cropBitmap();
                updateColorFilter();
                mFilterList.setCurrent(mParams.filterIndex);
            } else {
                // On failure, mOrgView is shown and the error dialog's OK leaves the editor.
                mOrgView.setVisibility(View.VISIBLE);
                ErrorDialog.newInstance("Problem to load picture file!").show(getChildFragmentManager(), FRAGMENT_DIALOG);
            }
        }
    }

    public static EditFragment newInstance() {
        return new EditFragment();
    }

    private void openColor()
    {
        ProcessColor process = new ProcessColor(getContext());
        // openPanel runs first so mCurrentPanel is this panel before any callback reaches
        // getValues.
        openPanel(process);
        process.setLabel("COLOR FILTER");
        process.setOnProcessPanelListener(new ProcessColor.OnProcessPanelListener() {
            @Override
            public void onAccepted() {
                closePanel();
            }

            @Override
            public void onCanceled() {
                closePanel();
            }

            @Override
            public void onValueChanged(float value) {
                Log.d("", "Value changed: " + value);
                getValues();
                mChanged = true;
            }
        });
        process.setValue(mParams.color);
    }

    private void openContrast()
    {
        // The cast holds because openValuePanel has just made the new ProcessValue the current
        // panel. Contrast passes 0.5, 1.5 and 1.0 after its value.
        openValuePanel("CONTRAST");
        ((ProcessValue)mCurrentPanel).setValue(mParams.contrast, 0.5f, 1.5f, 1.0f);
    }

    private void openCrop()
    {
        // Crop changes skip getValues. Each rect goes straight into mParams.cropRect, and
        // cropBitmap rebuilds the GPU view and image.
        ProcessCrop process = new ProcessCrop(getContext());
        openPanel(process);
        process.setLabel("CROP");
        process.setOnProcessPanelListener(new ProcessCrop.OnProcessPanelListener() {
            @Override
            public void onAccepted() {
                closePanel();
            }

            @Override
            public void onCanceled() {
                closePanel();
            }

            @Override
            public void onCropValueChanged(RectF value) {
                mParams.cropRect = value;
                cropBitmap();
                mChanged = true;
            }
        });
        // The panel works on the layout's crop view and on MainActivity's greyed bitmap.
        process.setView((CropImageView)getView().findViewById(R.id.cropImageView), MainActivity.invokeGetGreyedBitmap());
        process.setValue(mParams.cropIndex);
    }

    private void openExposure()
    {
        // Exposure passes -1, 1 and 0 after its value.
        openValuePanel("EXPOSURE");
        ((ProcessValue)mCurrentPanel).setValue(mParams.exposure, -1.0f, 1.0f, 0.0f);
    }

    private void openFade()
    {
        openValuePanel("FADE");
        ((ProcessValue)mCurrentPanel).setValue(mParams.fade, 0.0f, 10.0f, 0.0f);
    }

    private void openFilterIntensity()
    {
        // openPanel overwrites mCurrentPanel, so the process panel is saved here and restored
        // below. The intensity panel is tracked only in mIntensityPanel.
        ViewGroup current = mCurrentPanel;
        ProcessValue process = new ProcessValue(getContext());
        openPanel(process);
        process.setOnProcessPanelListener(new ProcessValue.OnProcessPanelListener() {
            @Override
            public void onAccepted() {
                closeFilterIntensity();
            }

            @Override
            public void onCanceled() {
                closeFilterIntensity();
            }

            @Override
            public void onValueChanged(float value) {
                // Written directly rather than through getValues, because mCurrentPanel still
                // names the process panel.
                mParams.filterIntensity = value;
                updateFilters();
                mChanged = true;
            }
        });
        mIntensityPanel = mCurrentPanel;

        mCurrentPanel = current;
        process.setValue(mParams.filterIntensity, 0.0f, 1.0f, 1.0f);
        process.setLabel(mFilterList.getCurrentFilterLabel());
    }

    private void openHighlights()
    {
        openValuePanel("HIGHLIGHTS");
        ((ProcessValue)mCurrentPanel).setValue(mParams.highlights, 0.0f, 1.0f, 0.0f);
    }

    private void openNoise()
    {
        // Only a change of texture index rebuilds the chain. An intensity change alone is pushed
        // by getValues through updateFilters.
        ProcessNoise process = new ProcessNoise(getContext());
        openPanel(process);
        process.setLabel("GRAIN");
        process.setOnProcessPanelListener(new ProcessNoise.OnProcessPanelListener() {
            @Override
            public void onAccepted() {
                closePanel();
            }

            @Override
            public void onCanceled() {
                closePanel();
            }

            @Override
            public void onValueChanged(float value) {
                // Index saved before getValues overwrites it, to detect a texture change.
                int index = mParams.noiseIndex;
                Log.d("", "Value changed: " + value);
                getValues();
                mChanged = true;
                if(index != mParams.noiseIndex) {
                    createFilters();
                }
            }
        });
        process.setValue(mParams.noiseIndex, mParams.noiseIntensity);
    }

    /**
     * Adds the panel over the container to fill it and makes it current. The lists are hidden only
     * when the in animation ends, so they stay visible while the panel slides in. Earlier panels
     * are not removed here.
     */
    private void openPanel(ViewGroup panel)
    {
        panel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mAdjustmentContainer.addView(panel);
        mAdjustmentContainer.setVisibility(View.VISIBLE);

        mCurrentPanel = panel;

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.edit_panel_in);
        mAdjustmentContainer.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mProcessList.setVisibility(View.GONE);
                mFilterList.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void openRotate()
    {
        ProcessRotate process = new ProcessRotate(getContext());
        openPanel(process);
        process.setLabel("ROTATE");
        process.setOnProcessPanelListener(new ProcessRotate.OnProcessPanelListener() {
            @Override
            public void onAccepted() {
                closePanel();
            }

            @Override
            public void onCanceled() {
                closePanel();
            }

            @Override
            public void onRotateValueChanged(int baseRotation, float rotation) {
                // Rotate values bypass getValues: they are stored directly, and cropBitmap
                // rebuilds the image with the new rotation.
                mParams.straightenBaseRotation = baseRotation;
                mParams.straightenRotation = rotation;
                cropBitmap();
                mChanged = true;
            }
        });
        // The panel is also given the current cropRect along with the greyed bitmap.
        process.setView((ImageView)getView().findViewById(R.id.straightenImageView), (GridView)getView().findViewById(R.id.gridView), MainActivity.invokeGetGreyedBitmap(), mParams.cropRect);
        process.setValue(mParams.straightenBaseRotation, mParams.straightenRotation);
    }

    private void openShadows()
    {
        openValuePanel("SHADOWS");
        ((ProcessValue)mCurrentPanel).setValue(mParams.shadows, 0.0f, 1.0f, 0.0f);
    }

    private void openValuePanel(String label)
    {
        // Shared by every single-value panel. Its callbacks go through getValues, so the field
        // updated depends on mCurrentProcess.
        ProcessValue process = new ProcessValue(getContext());
        openPanel(process);
        process.setLabel(label);
        process.setOnProcessPanelListener(new ProcessValue.OnProcessPanelListener() {
            @Override
            public void onAccepted() {
                closePanel();
            }

            @Override
            public void onCanceled() {
                closePanel();
            }

            @Override
            public void onValueChanged(float value) {
                Log.d("", "Value changed: " + value);
                getValues();
                mChanged = true;
            }
        });
    }

    private void openVignette()
    {
        openValuePanel("VIGNETTE");
        ((ProcessValue)mCurrentPanel).setValue(mParams.vignette, 0.0f, 1.0f, 0.0f);
    }

    /**
     * Turns the source about its centre by angle degrees and enlarges it so no corner of the frame
     * is left uncovered. The result is drawn on a white bitmap of the same size. An angle of 0
     * returns the source itself.
     */
    public static Bitmap straightenImage(Bitmap source, float angle, boolean recycle) {
        if(angle == 0) {
            return source;
        }

        float w = source.getWidth();
        float h = source.getHeight();
        // w is always the shorter side and h the longer one.
        if(w > h) {
            w = source.getHeight();
            h = source.getWidth();
        }

        // scale so the rotated image still covers the whole frame
        float baseSize = (float)Math.sqrt(Math.pow(w / 2.0, 2) + Math.pow(h / 2.0, 2));
        // For 3000 x 4000 at 10 degrees: baseSize is 2500 (half the diagonal), atan(4000/3000) is
        // 53.13 degrees, minus 10 gives 43.13, whose cosine is about 0.7298. So rotSize is about
        // 2055 and scale is about 1.216.
        float rotSize = w / 2 / (float) Math.cos( (float)Math.atan(h / w) - Math.abs(Math.toRadians(angle)));

        float scale = baseSize / rotSize;

        Matrix m = new Matrix();
        // Moves the centre to the origin, rotates and scales about it, then moves it back.
        m.setTranslate(-source.getWidth() / 2, -source.getHeight() / 2);
        m.postRotate(angle);
        m.postScale(scale, scale);
        m.postTranslate(source.getWidth() / 2, source.getHeight() / 2);

        Bitmap bmp = null;

        try {
            bmp = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
            canvas.drawBitmap(source, m, paint);
        }
        catch (OutOfMemoryError ex) {
        }
        catch (Exception ex) {
        }
        // When allocation fails, bmp stays null, so the unrotated source is returned and is not
        // recycled.
        if(bmp != null) {
            if (recycle) {
                source.recycle();
            }
            source = bmp;
        }

        return source;
    }

    private Bitmap straightenedImage(Bitmap bmp, boolean recycle){
        // First applies the quarter turn. Any other base value, such as 0, leaves the bitmap
        // unturned.
        switch (mParams.straightenBaseRotation) {
            case 90:
                bmp = ImageTools.rotateImage(bmp, 90, recycle);
                break;
            case 180:
                bmp = ImageTools.rotateImage(bmp, 180, recycle);
                break;
            case 270:
                bmp = ImageTools.rotateImage(bmp, 270, recycle);
                break;
        }

        // Angles within plus or minus 0.01 degrees are treated as none.
        if(mParams.straightenRotation < -0.01 || mParams.straightenRotation > 0.01)
        {
            bmp = straightenImage(bmp, mParams.straightenRotation, recycle);
        }
        return bmp;
    }

    private void updateColorFilter(){
        createFilters();
    }

    /**
     * Pushes every mParams value into the current filter objects and asks for a redraw. This needs
     * createFilters to have run first. The first adjust argument is always 0.
     */
    private void updateFilters() {
        mLookupFilter.setIntensity(mParams.filterIntensity);
        mGreyscaleFilter.setColor(mParams.color);
        mAdjustFilter.setAdjust(0.0f, mParams.contrast, mParams.exposure);
        mAdjustFilter.setFade(mParams.fade);

        mAdjustFilter.setHiglightsShadows(mParams.highlights, mParams.shadows);
        mVignetteFilter.setVignetteIntensity(mParams.vignette);

        mGrainFilter.setOpacity(mParams.noiseIntensity);
        mGpuImageView.requestRender();
    }

    /**
     * Only stores the name. The image is loaded in onViewCreated, so this must be called before
     * the view is created.
     */
    public void load(String filename)
    {
        mFilename = filename;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the name comes from saved state instead of a new load call.
        if (savedInstanceState != null) {
            mFilename = savedInstanceState.getString("filename");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filename", mFilename);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        boolean backed = false;
        // Back first closes the intensity panel, then the process panel, and only then falls
        // through to the parent's handling.
        if(mIntensityPanel != null)
        {
            closeFilterIntensity();
            backed = true;
        }
        else if(mCurrentPanel != null) {
            if(mCurrentPanel instanceof ProcessNoise) {
                // The grain panel gets first use of back; if it returns false, the panel is
                // closed.
                backed = ((ProcessNoise) mCurrentPanel).onBackPressed();
            }
            if (!backed) {
                closePanel();
                backed = true;
            }
        }
        if(backed)
        {
            return true;
        }
        return super.onBackPressed();
    }

    @OnClick(R.id.edit_close)
    void onClickClose()
    {
        if(mChanged)
        {
            QuestionFragment dialog = QuestionFragment.newInstance("ARE YOU SURE TO LOSE YOUR CHANGES?");
            dialog.setOnResultListener(new QuestionFragment.OnResultListener() {
                @Override
                public void onOk() {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show(getChildFragmentManager(), FRAGMENT_DIALOG);
        }
        else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.edit_delete)
    void onClickDelete()
    {
        // On OK, the file named by mFilename is deleted and the editor closes.
        QuestionFragment dialog = QuestionFragment.newInstance("ARE YOU SURE TO DELETE?");
        dialog.setOnResultListener(new QuestionFragment.OnResultListener() {
            @Override
            public void onOk() {
                AlbumHelper.deleteImageFilename(mFilename);
                getActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getChildFragmentManager(), FRAGMENT_DIALOG);
    }

    @OnClick(R.id.edit_reset)
    void onClickReset()
    {
        // Resets every value, including crop and rotation, so the image is rebuilt from the
        // original and filter 0 is selected.
        mParams = new Params();
        mChanged = true;
        cropBitmap();
        updateColorFilter();
        updateFilters();
        mFilterList.setCurrent(0);
    }

    @OnClick(R.id.edit_save)
    void onClickSave() {
        // The effect values are stored before rendering, so they are kept even if the render below
        // fails.
        AlbumHelper.saveEffect(mFilename, mParams);

        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            final int width = mGpuImageView.getWidth();
            final int height = mGpuImageView.getHeight();

            // Renders from the full original bitmap with the same rotation and crop steps as
            // cropBitmap, not from what is on screen.
            Bitmap bmp = MainActivity.invokeGetOrgBitmap();
            bmp = straightenedImage(bmp, false);
            Bitmap orgBmp = bmp;
            if(mParams.cropRect != null) {
                bmp = ImageTools.cropImage(orgBmp, turnedCropRect(), false);
            }

            // Applies the GPU view's current filter chain to the cropped bitmap off screen.
            Bitmap outBmp = mGpuImageView.getGPUImage().getBitmapWithFilterApplied(bmp);
            AlbumHelper.saveJpegThumbnail(getActivity(), mFilename, outBmp);
            outBmp.recycle();
        }
        catch(Exception ex) {
        }
        catch(OutOfMemoryError ex) {
        }

        // The editor closes whether or not the thumbnail was written.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit1, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: binding fills the fields initUI uses, initUI creates the GPU view, and
        // invokeInit runs before loadImage calls into MainActivity.
        ButterKnife.bind(this, view);
        initUI();
        MainActivity.invokeInit();
        loadImage(mFilename);
    }
}
