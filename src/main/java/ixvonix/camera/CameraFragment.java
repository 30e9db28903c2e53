/*
 * Shows a live camera preview through a GPUImage filter group (exposure, contrast, then a color
 * filter) on a GLSurfaceView. Slide-in panels and a color list tune those filters, and the screen
 * also offers tap-to-focus, flash, grid and camera-switch buttons, with capture from the shoot
 * button or hardware keys. onViewCreated builds the surface, the CameraLoader and the filters,
 * binds views through ButterKnife and wires listeners; onResume restores contrast, exposure and
 * grid from default SharedPreferences, and onPause writes them back. Capture runs pressCapture,
 * startCapture, startTakePhoto (autofocus first when needed) and takePhoto, whose picture callback
 * saves the JPEG, restarts the preview and calls finishCapture to start a SavingTask.
 * mCaptureIsRunning links those steps and blocks album and news navigation while set; control
 * changes reach the filters through a 100 ms debounce on a Timer.
 */
package ixvonix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnonix.perfect.photoeditor.R;
import com.xnview.hypocam.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import ixvonix.ImageTools;
import ixvonix.MyFragment;
import ixvonix.OnSwipeTouchListener;
import ixvonix.SettingsHelper;
import ixvonix.Util;
import ixvonix.album.AlbumHelper;
import ixvonix.gpu.MyGPUImageGrayscaleFilter;

public class CameraFragment extends MyFragment {
    private static final String FRAGMENT_DIALOG = "dialog";
    /**
     * Shared by the direct request and ConfirmationDialog's request, and the only request code
     * onRequestPermissionsResult handles itself.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final String TAG = "CameraFragment";
    /**
     * The debounced update waiting on timer; startAdjustTask cancels it before replacing it, so at
     * most one is pending.
     */
    TimerTask adjustTask;
    @BindView(R.id.colorScrollView)
    CameraColorView mColorListView;
    private GPUImageContrastFilter mContrastFilter;
    private CameraContrastView mContrastPanel;
    @BindView(R.id.camera_flash)
    ImageButton mFlashButton;
    @BindView(R.id.flashView)
    View mFlashView;
    @BindView(R.id.focusRect)
    FocusRectView mFocusRectView;
    private GLSurfaceView mGLSurfaceView;
    private MyGPUImageGrayscaleFilter mGreyscaleFilter;
    @BindView(R.id.overlay)
    OverlayPreview mOverlay;
    @BindView(R.id.camera_switch)
    ImageButton mSwitchButton;
    /**
     * Replaced by onClickSwitch with a new loader, and mOverlay is then pointed at the new one.
     */
    private CameraLoader mCamera = null;
    private CameraHelper mCameraHelper = null;
    /**
     * Set in startCapture; cleared by finishCapture, or by a second press in pressCapture, which
     * also makes the picture callback skip saving.
     */
    private boolean mCaptureIsRunning = false;
    /**
     * Copied from the contrast panel in updateAdjust and persisted in onPause; 1.0 is also the
     * preference default in onResume.
     */
    private float mContrast = 1.0F;
    /**
     * Last rounded device orientation in degrees; passed back to roundOrientation as the previous
     * value and used to pick the JPEG rotation.
     */
    private int mCurrentOrientation = 0;
    /**
     * Layout id of the open adjustment panel, or -1 when none is open.
     */
    private int mCurrentPanelId = -1;
    private GPUImageExposureFilter mExposureFilter;
    private CameraContrastView mExposurePanel;
    private float mExposure = 0.0F;
    /**
     * Side of the tap-to-focus square in pixels; 100 holds only until onViewCreated reads
     * R.dimen.focus_size.
     */
    private int mFocusSize = 100;
    private GPUImage mGPUImage = null;
    /**
     * The (display rotation + device orientation) % 360 last used to rotate the buttons; a new
     * value triggers animateButtons.
     */
    private int mOrientationCompensation = 0;
    private OrientationEventListener mOrientationEventListener = null;
    /**
     * One background thread for all adjust tasks; onDestroy cancels it.
     */
    Timer timer = new Timer();
    /**
     * Used by tap-to-focus, where the result is only logged; capture uses its own callback.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            Log.d("CameraFragment", "onAutoFocus() " + success);
        }
    };
    /**
     * takePicture gets this callback only when silent mode is off; it plays a sound effect through
     * the AudioManager.
     */
    private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            if (!SettingsHelper.getSilentMode(CameraFragment.this.getActivity())) {
                ((AudioManager) CameraFragment.this.getActivity().getSystemService("audio")).playSoundEffect(4);
            }
        }
    };

    /**
     * Each view gets its own animation instance from getAnim; the shoot button is not rotated.
     */
    private void animateButtons(float fromDegrees, float toDegrees) {
        this.getView().findViewById(R.id.news).startAnimation(getAnim(fromDegrees, toDegrees));
        this.getView().findViewById(R.id.library).startAnimation(getAnim(fromDegrees, toDegrees));
        this.getView().findViewById(R.id.camera_contrast).startAnimation(getAnim(fromDegrees, toDegrees));
        this.getView().findViewById(R.id.camera_color).startAnimation(getAnim(fromDegrees, toDegrees));
        this.getView().findViewById(R.id.camera_exposure).startAnimation(getAnim(fromDegrees, toDegrees));
        this.getView().findViewById(R.id.camera_flash).startAnimation(getAnim(fromDegrees, toDegrees));
        this.getView().findViewById(R.id.camera_grid).startAnimation(getAnim(fromDegrees, toDegrees));
        this.getView().findViewById(R.id.camera_switch).startAnimation(getAnim(fromDegrees, toDegrees));

    }

    /**
     * Does nothing unless the panel is VISIBLE. The button is deselected and the open-panel id
     * cleared at once, but the panel is only set to GONE when the slide-out animation ends.
     */
    private void closePanel(int panelId, int buttonId) {
        final View panel = getView().findViewById(panelId);
        if (panel.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_panel_out);
            panel.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation anim) {
                    panel.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            getView().findViewById(buttonId).setSelected(false);
            // Cleared at once, so openPanel treats the panel as closed while it is still sliding
            // out.
            mCurrentPanelId = -1;
        }
    }

    /**
     * Inserting at index 0 puts the GL surface below the preview frame's other children; GPUImage
     * then draws into this surface.
     */
    private void createGPUImage(View view) {
        this.mGPUImage = new GPUImage(getContext());
        this.mGLSurfaceView = new GLSurfaceView(getContext());
        ((FrameLayout) view.findViewById(R.id.preview)).addView(this.mGLSurfaceView, 0);
        this.mGPUImage.setGLSurfaceView(this.mGLSurfaceView);
    }

    /**
     * Undoes the button disabling from startCapture before handing the saved file to the save
     * task.
     */
    private void finishCapture(String path) {
        mFlashButton.setEnabled(true);
        mSwitchButton.setEnabled(true);
        mCaptureIsRunning = false;
        startSaveTask(path);
    }

    /**
     * mFlashView is shown only for the length of the flash_fade animation and hidden again when it
     * ends.
     */
    private void flashAnimation() {
        mFlashView.setVisibility(View.VISIBLE);
        Animation fade = AnimationUtils.loadAnimation(getContext(), R.anim.flash_fade);
        mFlashView.startAnimation(fade);
        fade.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                mFlashView.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Rotates about the view's centre over 500 ms at constant speed; fill-after keeps the end
     * angle so the buttons stay turned.
     */
    private RotateAnimation getAnim(float fromDegrees, float toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        animation.setDuration(500L);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /**
     * Filters run in the order added: exposure, contrast, greyscale. Exposure and contrast start
     * from the stored fields, and the greyscale filter's color is set later in updateAdjust.
     * onClickSwitch calls this again to give the new GPUImage fresh filters.
     */
    private void initGPUImage() {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        this.mExposureFilter = new GPUImageExposureFilter();
        this.mExposureFilter.setExposure(this.mExposure);
        group.addFilter(this.mExposureFilter);
        this.mContrastFilter = new GPUImageContrastFilter();
        this.mContrastFilter.setContrast(this.mContrast);
        group.addFilter(this.mContrastFilter);
        this.mGreyscaleFilter = new MyGPUImageGrayscaleFilter();
        group.addFilter(this.mGreyscaleFilter);
        this.mGPUImage.setFilter(group);
    }

    /**
     * All three controls only schedule startAdjustTask, which reads every value again, so a change
     * to one control also reapplies the others. An exception shows a toast and leaves the
     * listeners after the failing step unset.
     */
    private void initUI() {
        try {
            this.mContrastPanel = new CameraContrastView(getView(), R.id.adjust_contrast, 0.5F, 1.5F, 1.0F);
            this.mContrastPanel.setOnValueChangeListener(new CameraContrastView.OnValueChangeListener() {
                public void onValueChanged(int which, float value) {
                    CameraFragment.this.startAdjustTask();
                }
            });
            this.mExposurePanel = new CameraContrastView(getView(), R.id.adjust_exposure, -1.0F, 1.0F, 0.0F);
            this.mExposurePanel.setOnValueChangeListener(new CameraContrastView.OnValueChangeListener() {
                public void onValueChanged(int which, float value) {
                    CameraFragment.this.startAdjustTask();
                }
            });
            this.mColorListView.setOnValueChangeListener(new CameraColorView.OnColorChangeListener() {
                public void onColorChanged(int color) {
                    CameraFragment.this.startAdjustTask();
                }
            });
            // A single tap on the overlay becomes tap-to-focus at the touched pixel.
            this.mOverlay.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
                public void onSingleTap(float x, float y) {
                    CameraFragment.this.onSingleTapToFocus(x, y);
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
        }
    }

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    /**
     * -1 is the listener's unknown orientation and is ignored. Angles 270 and 90 are mapped to +90
     * and -90; for example, a change from 0 to 270 animates from 0 to 90 degrees, and one from 90
     * to 180 animates from -90 to 180.
     */
    private void onOrientationChanged(int orientation) {
        if (orientation != -1) {
            this.mCurrentOrientation = CameraHelper.roundOrientation(orientation, this.mCurrentOrientation);
            int compensation = (CameraHelper.getDisplayRotation(getActivity()) + this.mCurrentOrientation) % 360;
            if (this.mOrientationCompensation != compensation) {
                float toDegrees;
                if (compensation == 270) {
                    toDegrees = 90.0F;
                } else if (compensation == 90) {
                    toDegrees = -90.0F;
                } else {
                    toDegrees = compensation;
                }
                float fromDegrees;
                if (this.mOrientationCompensation == 270) {
                    fromDegrees = 90.0F;
                } else if (this.mOrientationCompensation == 90) {
                    fromDegrees = -90.0F;
                } else {
                    fromDegrees = this.mOrientationCompensation;
                }
                animateButtons(fromDegrees, toDegrees);
                // Logged before the field is updated, so this shows the previous value.
                Log.d("CameraFragment", "Orientation changed: " + this.mOrientationCompensation);
                this.mOrientationCompensation = compensation;
            }
        }
    }

    /**
     * Focus and metering areas need API level 14; on older versions a tap does nothing.
     */
    private void onSingleTapToFocus(float x, float y) {
        if (Build.VERSION.SDK_INT >= 14) {
            // A square of mFocusSize centred on the tap. Example: size 100 and a tap at (300, 400)
            // on a 1000 x 2000 overlay give touchRect (250, 350, 350, 450) and focusRect (-500,
            // -650, -300, -550).
            Rect touchRect = new Rect((int) (x - this.mFocusSize / 2), (int) (y - this.mFocusSize / 2), (int) (this.mFocusSize / 2 + x), (int) (this.mFocusSize / 2 + y));
            // Map the touched rectangle to the camera's -1000..1000 area coordinates
            Rect focusRect = new Rect(2000 * touchRect.left / this.mOverlay.getWidth() - 1000, 2000 * touchRect.top / this.mOverlay.getHeight() - 1000, 2000 * touchRect.right / this.mOverlay.getWidth() - 1000, 2000 * touchRect.bottom / this.mOverlay.getHeight() - 1000);
            // A tap near an edge maps past the camera's limits, which setParameters refuses.
            focusRect.intersect(-1000, -1000, 1000, 1000);
            // The metering rectangle uses the same mapping as the focus rectangle.
            Rect meteringRect = new Rect(focusRect);
            doTouchFocus(focusRect, meteringRect);
            if (this.mFocusRectView != null) {
                // Highlights the touched square; a Handler on the current thread clears it with an
                // empty rectangle after one second.
                this.mFocusRectView.setHaveTouch(true, touchRect);
                this.mFocusRectView.invalidate();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mFocusRectView.setHaveTouch(false, new Rect(0, 0, 0, 0));
                        mFocusRectView.invalidate();
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Tapping the button of the open panel closes it. Any other panel button first closes all
     * three panels, then slides the requested one in and selects its button.
     */
    private void openPanel(int panelId, int buttonId) {
        if (this.mCurrentPanelId == panelId) {
            closePanel(panelId, buttonId);
            return;
        }
        closePanel(R.id.adjust_contrast, R.id.camera_contrast);
        closePanel(R.id.adjust_exposure, R.id.camera_exposure);
        closePanel(R.id.adjust_color, R.id.camera_color);
        View panel = getView().findViewById(panelId);
        panel.setVisibility(View.VISIBLE);
        getView().findViewById(buttonId).setSelected(true);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_panel_in);
        panel.startAnimation(animation);
        this.mCurrentPanelId = panelId;
    }

    /**
     * The output folder is created on every press, including one that only cancels.
     */
    private void pressCapture() {
        File folder = new File(SettingsHelper.getOutputFolder(getContext()));
        folder.mkdir();
        folder.mkdirs();
        // A press during a running capture only resets the flag and re-enables the buttons. The
        // pending picture callback then sees the flag cleared and skips finishCapture, so that
        // shot is not passed to the save task.
        if (this.mCaptureIsRunning) {
            this.mFlashButton.setEnabled(true);
            this.mSwitchButton.setEnabled(true);
            this.mCaptureIsRunning = false;
            return;
        }
        startCapture();
    }

    private void requestCameraPermission() {
        // If a rationale is due, the dialog asks for the camera permission alone. The direct
        // request asks for camera and storage with REQUEST_CAMERA_PERMISSION.
        if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
            new ConfirmationDialog().show(getChildFragmentManager(), "dialog");
            return;
        } else {
            requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_CAMERA_PERMISSION);
            return;
        }
    }

    // Applies the adjustment only after the values have stopped changing for 100 ms
    private void startAdjustTask() {
        // Example: three changes 50 ms apart cancel the first two tasks, so updateAdjust runs
        // once, 100 ms after the third.
        if (this.adjustTask != null) {
            this.adjustTask.cancel();
        }
        this.adjustTask = new TimerTask() {
            public void run() {
                // Timer tasks run on the timer thread, so the filter and view update is moved to
                // the UI thread.
                CameraFragment.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        CameraFragment.this.updateAdjust();
                    }
                });
            }
        };
        this.timer.schedule(this.adjustTask, 100L);
    }

    private void startCapture() {
        // Without a camera instance the press does nothing and the flag stays clear.
        if (this.mCamera.getCameraInstance() != null) {
            this.mFlashButton.setEnabled(false);
            this.mSwitchButton.setEnabled(false);
            this.mCaptureIsRunning = true;
            this.mCamera.setPictureSize(getActivity());
            startTakePhoto();
        }
    }

    /**
     * Values are taken from the panels and the color list at save time, not from the preview
     * fields. SERIAL_EXECUTOR runs saves one after another in submission order.
     */
    private void startSaveTask(String path) {
        SavingTask task = new SavingTask(getActivity(), path);
        task.mExposure = this.mExposurePanel.getValue();
        task.mContrast = this.mContrastPanel.getValue();
        task.mColor = this.mColorListView.getColorFilter();
        task.mQuality = SettingsHelper.getOutputQuality(getContext());
        task.mOutputFolder = SettingsHelper.getOutputFolder(getContext());
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        task.mScreenWidth = metrics.widthPixels;
        task.mScreenHeight = metrics.heightPixels;
        task.mAutoSave = SettingsHelper.getAutoSave(getActivity());
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    private void startTakePhoto() {
        // Autofocus runs before the shot only when the setting is on and the camera is not already
        // in continuous-picture mode; its callback shoots whether or not focus succeeded.
        if (SettingsHelper.useAutoFocus(getContext())) {
            String focusMode = this.mCamera.getCameraInstance().getParameters().getFocusMode();
            boolean continuous = focusMode.equals("continuous-picture");
            if (!continuous) {
                try {
                    Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
                        public void onAutoFocus(boolean success, Camera camera) {
                            CameraFragment.this.takePhoto();
                        }
                    };
                    this.mCamera.getCameraInstance().autoFocus(focusCallback);
                    return;
                } catch (Exception e) {
                    // If autoFocus throws, the user is told and the photo is taken without
                    // focusing.
                    Toast.makeText(getActivity(), "Autofocus problem", Toast.LENGTH_LONG).show();
                    takePhoto();
                    return;
                }
            }
        }
        takePhoto();
    }

    private void takePhoto() {
        // Without a camera instance nothing is shot, and mCaptureIsRunning stays set until the
        // next press resets it.
        if (this.mCamera.getCameraInstance() == null) {
            return;
        }
        flashAnimation();
        Camera.Parameters parameters = this.mCamera.getCameraInstance().getParameters();
        // Rotation written for the JPEG, by display orientation: 90 gives 90, or 270 when
        // isFacing(); 180 gives 0; 270 gives 270, or keeps this initial 90 when isFacing(); any
        // other value gives 180.
        int rotation = 90;
        switch (CameraHelper.getDisplayOrientation(this.mCurrentOrientation, this.mCamera.getCameraId())) {
            default:
                if (!this.mCamera.isFacing()) {
                    rotation = 180;
                    break;
                } else {
                    rotation = 180;
                }
                break;
            case 90: {
                if (!this.mCamera.isFacing()) {
                    rotation = 90;
                } else {
                    rotation = 270;
                }
                break;
            }
            case 180: {
                if (mCamera.isFacing()) {
                } else {
                }
                rotation = 0;
                break;
            }
            case 270:
                if (!this.mCamera.isFacing()) {
                    rotation = 270;
                    break;
                }
        }
        Log.d("XnInstant", " rot " + this.mCurrentOrientation + " " + CameraHelper.getDisplayRotation(getActivity()) + " " + rotation + " " + CameraHelper.getDisplayOrientation(this.mCurrentOrientation, this.mCamera.getCameraId()));
        // The chosen rotation goes into the parameters before takePicture, so it applies to this
        // picture.
        parameters.setRotation(rotation);
        this.mCamera.getCameraInstance().setParameters(parameters);
        boolean silentMode = SettingsHelper.getSilentMode(getActivity());
        try {
            // Any exception from restarting the preview is printed, and the shot is still
            // attempted.
            this.mCamera.getCameraInstance().startPreview();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
            public void onPictureTaken(byte[] data, final Camera camera) {
                // The bytes are saved first; the later steps work on that file through its path.
                final String path = AlbumHelper.saveJpeg(getContext(), data);
                final GLSurfaceView surfaceView = CameraFragment.this.mGLSurfaceView;
                // An empty path means the save failed: the preview restarts and an ErrorDialog
                // appears whose OK button finishes the activity.
                if (path.isEmpty()) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            camera.startPreview();
                            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                            CameraFragment.ErrorDialog.newInstance("Problem to save picture file!").show(getChildFragmentManager(), FRAGMENT_DIALOG);
                        }
                    });
                    return;
                }else{
                    // When isFacing() is true, the saved EXIF orientation is replaced: normal
                    // becomes a horizontal flip, 180 a vertical flip and 270 transverse; any other
                    // value is left as is.
                    if (mCamera.isFacing()) {
                        int orientation = ImageTools.getOrientationFromPath(path);
                        if (orientation == ImageTools.ORI_NORMAL) {
                            Util.applyExifOrientation(path, ImageTools.ORI_FLIP_HOR);
                        } else if (orientation == ImageTools.ORI_ROTATE_180) {
                            Util.applyExifOrientation(path, ImageTools.ORI_FLIP_VERT);
                        } else if (orientation == ImageTools.ORI_ROTATE_270) {
                            Util.applyExifOrientation(path, ImageTools.ORI_TRANSVERSE);
                        }
                    }
                    // Rendering drops to on-demand here and returns to continuous on the UI thread
                    // once the preview has restarted.
                    surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            camera.startPreview();
                            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                            // Skipped when a second press cancelled the capture while the picture
                            // was being taken.
                            if (mCaptureIsRunning) {
                                finishCapture(path);
                            }
                        }
                    });
                    return;
                }
            }
        };
        try {
            // In silent mode null replaces the shutter callback, so no sound is played. If
            // takePicture throws, a toast appears and the buttons stay disabled until the next
            // press resets them.
            this.mCamera.getCameraInstance().takePicture(silentMode ? null : shutterCallback, null, pictureCallback);
            return;
        } catch (RuntimeException e) {
            Toast.makeText(getActivity(), "Take picture failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the current panel and color-list values into the fields that onPause persists and
     * into the live filters.
     */
    private void updateAdjust() {
        Log.d("CameraFragment", this.mExposurePanel.getValue() + " " + this.mContrastPanel.getValue());
        this.mExposure = this.mExposurePanel.getValue();
        this.mExposureFilter.setExposure(this.mExposure);
        this.mContrast = this.mContrastPanel.getValue();
        this.mContrastFilter.setContrast(this.mContrast);
        this.mGreyscaleFilter.setColor(this.mColorListView.getColorFilter());
    }

    @SuppressLint({"NewApi"})
    public void doTouchFocus(Rect focusRect, Rect meteringRect) {
        try {
            this.mCamera.getCameraInstance().cancelAutoFocus();
            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(focusRect, 1000));
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(meteringRect, 1000));
            Camera.Parameters parameters = this.mCamera.getCameraInstance().getParameters();
            parameters.setFocusMode("auto");
            parameters.setFocusAreas(focusAreas);
            if (this.mCamera.isMeteringAreaSupported()) {
                parameters.setMeteringAreas(meteringAreas);
            }
            this.mCamera.getCameraInstance().setParameters(parameters);
            this.mCamera.getCameraInstance().autoFocus(this.autoFocusCallback);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("CameraFragment", "Unable to autofocus");
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops the timer thread and drops any pending adjust task.
        this.timer.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.library)
    void onClickAlbum() {
        // Navigation is blocked while a capture is running.
        if (!this.mCaptureIsRunning) {
            ((MainActivity) getActivity()).showAlbumPage();
        }
    }

    @OnClick(R.id.camera_color)
    void onClickColor(View view) {
        this.openPanel(R.id.adjust_color, R.id.camera_color);
    }

    @OnClick(R.id.camera_contrast)
    void onClickContrast(View view) {
        this.openPanel(R.id.adjust_contrast, R.id.camera_contrast);
    }

    @OnClick(R.id.camera_exposure)
    void onClickExposure(View view) {
        openPanel(R.id.adjust_exposure, R.id.camera_exposure);
    }

    @OnClick(R.id.camera_flash)
    void onClickFlash(View view) {
        // changeFlash advances the mode, and the icon follows currentFlashMode: 1 is on, 2 auto, 3
        // torch, anything else off. view is the flash button itself, so findViewById returns it.
        mCamera.changeFlash();
        switch (mCamera.currentFlashMode()) {
            case 1: {
                ((ImageButton) view.findViewById(R.id.camera_flash)).setImageResource(R.drawable.flash_on);
                break;
            }
            case 2: {
                ((ImageButton) view.findViewById(R.id.camera_flash)).setImageResource(R.drawable.flash_auto);
                break;
            }
            case 3: {
                ((ImageButton) view.findViewById(R.id.camera_flash)).setImageResource(R.drawable.flash_torch);
                break;
            }
            default: {
                ((ImageButton) view.findViewById(R.id.camera_flash)).setImageResource(R.drawable.flash_off);
                break;
            }
        }
    }

    @OnClick(R.id.camera_grid)
    void onClickGrid(View view) {
        // Cycles 0, 1, 2, 0. Example: mode 2 gives 3, which wraps to 0 and shows grid_off; any
        // result of 3 or more wraps to 0.
        int mode = 1 + this.mOverlay.getGridMode();
        if (mode >= 3) {
            mode = 0;
        }
        int iconId = R.drawable.grid_off;
        switch (mode) {
            default:
                break;
            case 1: {
                iconId = R.drawable.grid;
                break;
            }
            case 2: {
                iconId = R.drawable.grid2;
                break;
            }
            case 0: {
                iconId = R.drawable.grid_off;
                break;
            }
        }
        ((ImageButton) view.findViewById(R.id.camera_grid)).setImageResource(iconId);
        this.mOverlay.setGridMode(mode);
    }

    @OnClick({R.id.news})
    void onClickNews() {
        if (!mCaptureIsRunning) {
            ((MainActivity) getActivity()).showNewsPage();
        }
    }

    @OnClick({R.id.shoot})
    void onClickShoot() {
        pressCapture();
    }

    @OnClick(R.id.camera_switch)
    void onClickSwitch(View view) {
        // Tears down the whole GL pipeline and rebuilds it around a new loader. The old camera is
        // released first, and the old surface is removed and a new one created before the loader
        // that uses it.
        this.mCamera.releaseCamera();
        this.mGPUImage = null;
        ((FrameLayout) getView().findViewById(R.id.preview)).removeView(this.mGLSurfaceView);
        this.mGLSurfaceView = null;
        this.mExposureFilter = null;
        this.mContrastFilter = null;
        this.mGreyscaleFilter = null;
        createGPUImage(getView());
        // The argument is read from the old loader before mCamera is reassigned.
        this.mCamera = new CameraLoader(getActivity(), this.mGPUImage, this.mCamera.getCameraId());
        this.mOverlay.setCamera(this.mCamera);
        this.mCamera.switchCamera();
        // After the switch currentFlashMode() is 0, off.
        this.mFlashButton.setImageResource(R.drawable.flash_off);
        // Fresh filters for the new GPUImage, starting from the current exposure and contrast
        // fields.
        initGPUImage();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the view to container.
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // The camera key, and the volume keys when the volume_key setting is on, are consumed on
        // both down and up, so the activity never sees them. Only the down event triggers a
        // capture.
        int action = event.getAction();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_CAMERA:
                if (action == KeyEvent.ACTION_DOWN) {
                    pressCapture();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!SettingsHelper.useVolumeKeyToTakePhoto(getActivity())) {
                    return false;
                }
                if (action == KeyEvent.ACTION_DOWN) {
                    pressCapture();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        // Saved under contrast, exposure and grid in the default SharedPreferences and read back
        // with the same keys in onResume; commit writes synchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putFloat("contrast", mContrast);
        editor.putFloat("exposure", mExposure);
        editor.putInt("grid", mOverlay.getGridMode());
        editor.commit();
        // The orientation listener runs only between onResume and onPause.
        mOrientationEventListener.disable();
        if (mCamera != null) {
            mCamera.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Counted as granted when the first result (camera) is granted: two results come back
            // from the direct request, one from the rationale dialog's. The storage result is not
            // inspected. Any other outcome shows an error dialog whose OK button finishes the
            // activity.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                try {
                    ErrorDialog.newInstance("Authorization to access camera is needed!").show(getChildFragmentManager(), FRAGMENT_DIALOG);
                } catch (Exception e) {
                }
                return;
            }
            return;
        }
        // Other request codes go to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCamera != null) {
            mCamera.onResume();
        }
        mOrientationEventListener.enable();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Stored values override the grid 0 set in onViewCreated; the defaults are contrast 1.0,
        // exposure 0.0 and grid 0.
        this.mContrast = preferences.getFloat("contrast", 1.0f);
        this.mExposure = preferences.getFloat("exposure", 0.0f);
        this.mOverlay.setGridMode(preferences.getInt("grid", 0));
        int grid = this.mOverlay.getGridMode();
        ((ImageButton) getView().findViewById(R.id.camera_grid)).setImageResource(grid == 1 ? R.drawable.grid : grid == 2 ? R.drawable.grid2 : R.drawable.grid_off);
        // Relies on onViewCreated having built the filters and panels, which happens before the
        // first onResume.
        this.mExposureFilter.setExposure(this.mExposure);
        this.mExposurePanel.setValue(this.mExposure);
        this.mContrastFilter.setContrast(this.mContrast);
        this.mContrastPanel.setValue(this.mContrast);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: createGPUImage must run before the CameraLoader that takes mGPUImage, and
        // ButterKnife.bind before initUI, which uses the bound mColorListView and mOverlay.
        int cameraId = 0;
        if (savedInstanceState != null) {
            cameraId = savedInstanceState.getInt("cameraId", 0);
        }
        createGPUImage(view);
        this.mCameraHelper = new CameraHelper(null);
        this.mCamera = new CameraLoader(getActivity(), this.mGPUImage, cameraId);
        // Starts with flash mode 0, which the flash button's icon mapping shows as off.
        this.mCamera.setFlashMode(0);
        // The permission request does not stop setup; the result arrives later in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }
        ButterKnife.bind(this, view);
        initGPUImage();
        initUI();
        try {
            this.mOverlay.setGridMode(0);
            this.mOverlay.setCamera(this.mCamera);
            // Created here but enabled only in onResume.
            this.mOrientationEventListener = new OrientationEventListener(getActivity()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    CameraFragment.this.onOrientationChanged(orientation);
                }
            };
            mFocusSize = getResources().getDimensionPixelSize(R.dimen.focus_size);
        } catch (Exception e) {
        }
    }

    /**
     * Shown by requestCameraPermission when a rationale is due. OK asks the parent fragment for
     * the camera permission, so the result reaches its onRequestPermissionsResult; Cancel finishes
     * the activity.
     */
    public static class ConfirmationDialog extends DialogFragment {
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Fragment parent = getParentFragment();
            return new AlertDialog.Builder(getActivity()).setMessage(R.string.request_permission).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    parent.requestPermissions(new String[]{"android.permission.CAMERA"}, REQUEST_CAMERA_PERMISSION);
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Activity activity = parent.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }).create();
        }
    }

    /**
     * The message travels in the arguments Bundle, so a re-created dialog keeps it; OK finishes
     * the hosting activity.
     */
    public static class ErrorDialog extends DialogFragment {
        private static final String ARG_MESSAGE = "message";

        public static ErrorDialog newInstance(String message) {
            ErrorDialog dialog = new ErrorDialog();
            Bundle args = new Bundle();
            // Same key as ARG_MESSAGE.
            args.putString("message", message);
            dialog.setArguments(args);
            return dialog;
        }

        public Dialog onCreateDialog(Bundle bundle) {
            return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("message")).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            }).create();
        }
    }
}
