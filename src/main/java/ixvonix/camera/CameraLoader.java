/*
 * Opens one hardware camera through CameraHelper, chooses preview and picture sizes, focus mode
 * and flash options from its parameters, and hands the opened camera to GPUImage. onResume and
 * switchCamera are the entry points: each runs setUpCamera and then updateFlashAvailable, while
 * onPause releases the camera. The sorted size lists, the 4:3 picture list, the flash list and the
 * area-support flags are filled only during setup and are read later by the size, flash and
 * listing methods, so those methods depend on setup having run. Each method that changes a setting
 * reads the current Camera.Parameters, changes one value and writes them back.
 */
package ixvonix.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import ixvonix.SettingsHelper;

public class CameraLoader {
    static final boolean DEBUG = true;
    static final String TAG = "CameraLoader";

    private CameraHelper mCameraHelper = new CameraHelper(null);
    private Camera mCameraInstance;

    /**
     * Index of the camera to open; onResume resets it to 0 when it is out of range, and
     * switchCamera advances it cyclically.
     */
    private int mCurrentCameraId = 0;
    /**
     * Index into mFlashAvailable, not a flash code; currentFlashMode translates the entry it
     * points at into the 0 to 3 codes that setFlashMode accepts.
     */
    private int mCurrentFlash;
    private List<String> mFlashAvailable = new ArrayList<String>();
    private boolean mFocusAreaSupported = false;
    private boolean mMeteringAreaSupported = false;
    private List<Camera.Size> mPictureSizeList, mPreviewSizeList;
    /**
     * Picture sizes within 0.001 of a 4:3 ratio, kept in ascending area order; holds the single
     * smallest picture size when no size matches.
     */
    private ArrayList<Camera.Size> mSupportedSizeList = new ArrayList<Camera.Size>();
    /**
     * Raw list from the camera parameters; may be null when the camera reports no flash modes.
     */
    private List<String> mSupportedFlashModes;

    private Activity mActivity;
    /**
     * Picture size chosen during setup; setPictureSize falls back to it and does not update it.
     */
    private int mCurrentPictureWidth, mCurrentPictureHeight;
    private GPUImage mGPUImage;

    /**
     * Does not open the camera; an out-of-range camId is corrected only when onResume runs.
     */
    CameraLoader(Activity activity, GPUImage GPUImage, int camId) {
        mCurrentCameraId = camId;
        mActivity = activity;
        mGPUImage = GPUImage;
    }

    /**
     * Orders sizes by pixel count, smallest first, so 640x480 (307200) sorts before 1280x720
     * (921600); sizes with equal area compare as 0.
     */
    private class MyComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(final Camera.Size object1, final Camera.Size object2) {
            return object1.width * object1.height > object2.width * object2.height ? 1 : (object1.width * object1.height < object2.width * object2.height ? -1 : 0);
        }
    }

    /**
     * Any exception from openCamera is printed and null is returned, which makes setUpCamera skip
     * all configuration and leave mCameraInstance null.
     */
    private Camera getCameraInstance(int camId) {
        Camera camera = null;
        try {
            camera = mCameraHelper.openCamera(camId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * Builds a preference key from the camera index, so camera 1 gives "camera_1".
     */
    public static String getCameraPreferenceKey(int cameraId) {
        return "camera_" + cameraId;
    }

    /**
     * Opens camId, picks sizes and focus mode, records area support, applies the parameters and
     * then passes the camera to GPUImage; when the camera cannot be opened nothing is changed
     * except mCameraInstance becoming null.
     */
    private void setUpCamera(int camId, boolean mUseAutoFocus) {

        mCameraInstance = getCameraInstance(camId);
        if (mCameraInstance != null) {
            Camera.Parameters parameters = mCameraInstance.getParameters();
            mSupportedFlashModes = parameters.getSupportedFlashModes();
            mPreviewSizeList = parameters.getSupportedPreviewSizes();

            /* Sort both by actual size */
            Collections.sort(mPreviewSizeList, new MyComparator());

            mPictureSizeList = parameters.getSupportedPictureSizes();
            Collections.sort(mPictureSizeList, new MyComparator());
            // Refills mSupportedSizeList with the 4:3 picture sizes before any size selection uses
            // it.
            updateSizeList(mPictureSizeList, 1.333F);

            /* Determine best preview size */

            int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;

            // Bounds come from the screen height alone: for a 1080x1920 portrait screen newH is
            // 2560, so minH is 1920 and maxH is 2560, and because port is true
            // determinePreviewSize swaps them and searches for sizes at most 2560 wide and 1920
            // high near a 4:3 ratio.
            int newH = (int) (1.3333f * screenHeight);
            int minH = Math.min(newH, screenHeight);
            int maxH = Math.max(newH, screenHeight);

            // Throws NullPointerException when no preview size fits the bounds, and that exception
            // leaves onResume or switchCamera with the camera open but not configured.
            Camera.Size previewSize = determinePreviewSize(true, minH, maxH);

            /* Determine best picture size based on correct preview size */
            Camera.Size pictureSize = determinePictureSize(previewSize.width, previewSize.height);
            int pictureWidth = pictureSize.width;
            int pictureHeight = pictureSize.height;
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureSize(pictureWidth, pictureHeight);

            mCurrentPictureWidth = pictureWidth;
            mCurrentPictureHeight = pictureHeight;

            // The supported focus list can be null; autofocus is used only when the setting asks
            // for it and the camera supports it, otherwise continuous-picture focus is used if
            // supported, and otherwise the focus mode is left as the camera reports it.
            if (parameters.getSupportedFocusModes() != null) {

                if ((mUseAutoFocus == true) && (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO))) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            }
            // Both flags are reset on every setup so a switch to a camera without focus or
            // metering areas clears values left by the previous camera.
            mFocusAreaSupported = mMeteringAreaSupported = false;
            if (parameters.getMaxNumFocusAreas() > 0) {
                mFocusAreaSupported = true;
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                mMeteringAreaSupported = true;
            }

            // Parameters are applied before GPUImage receives the camera, so rendering starts with
            // the chosen sizes.
            mCameraInstance.setParameters(parameters);

            int displayOrientation = mCameraHelper.getCameraDisplayOrientation(mActivity, mCurrentCameraId);

            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            // Front-facing is passed to GPUImage as the third argument; flash is always passed as
            // false.
            boolean changesAware = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            boolean flashOn = false;

            mGPUImage.setUpCamera(mCameraInstance, displayOrientation, changesAware, flashOn);
        }
    }

    /**
     * Keeps sizes whose width/height ratio lies within delta of ratio: with ratio 1.333, 1600x1200
     * (1.3333) is kept and 1920x1080 (1.7778) is dropped. sizeList must be non-empty, since the
     * fallback calls get(0).
     */
    private void updateSizeList(List<Camera.Size> sizeList, float ratio) {
        float sizeRatio;
        mSupportedSizeList.clear();
        double delta = 0.001;

        for (Camera.Size size : sizeList) {
            sizeRatio = (float) size.width / size.height;
            if ((sizeRatio >= ratio - delta) && (sizeRatio <= ratio + delta)) {
                mSupportedSizeList.add(size);
            }
        }

        if (mSupportedSizeList.size() == 0) {
            mSupportedSizeList.add(sizeList.get(0));
        }
    }

    /**
     * Steps to the next available flash mode and wraps: with [off, on, auto] and index 2, the
     * index becomes 3 and wraps to 0 (off). The index advances even when no camera is open; with
     * an empty list get(0) throws, and the exception is caught and printed.
     */
    public void changeFlash() {
        try {
            mCurrentFlash++;
            if (mCurrentFlash >= mFlashAvailable.size())
                mCurrentFlash = 0;
            if (mCameraInstance != null) {
                Camera.Parameters parameter = mCameraInstance.getParameters();
                parameter.setFlashMode(mFlashAvailable.get(mCurrentFlash));
                mCameraInstance.setParameters(parameter);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Maps the current entry to 0 off, 1 on, 2 auto or 3 torch; an out-of-range index or any other
     * mode string gives 0.
     */
    public int currentFlashMode() {
        if (mCurrentFlash >= mFlashAvailable.size()) {
            return 0;
        } else {
            String flashMode = mFlashAvailable.get(mCurrentFlash);
            if ("off".equals(flashMode)) {
                return 0;
            } else if ("on".equals(flashMode)) {
                return 1;
            } else if ("auto".equals(flashMode)) {
                return 2;
            } else if ("torch".equals(flashMode)) {
                return 3;
            } else {
                return 0;
            }
        }
    }

    /**
     * Searches the ascending 4:3 list. With smaller true it keeps the last size strictly smaller
     * in both dimensions, which is the largest such size; otherwise it returns the first size
     * strictly larger in both, which is the smallest. For sizes 1280x960, 1600x1200 and 2048x1536
     * and a target of 1440x1080, smaller gives 1280x960 and larger gives 1600x1200. It returns
     * null when nothing qualifies.
     */
    public Camera.Size determineBestPictureSize(int width, int height, boolean smaller) {
        Camera.Size bestSize = null;
        if (smaller == true) {
            for (Camera.Size size : mSupportedSizeList) {
                if ((size.width < width) && (size.height < height)
                        ) {
                    bestSize = size;
                }
            }
            return bestSize;
        }
        for (Camera.Size size : mSupportedSizeList) {
            if ((size.width > width) && (size.height > height)
                    ) {
                return size;
            }
        }
        return bestSize;
    }

    public Camera.Size determinePictureSize(int testWidth, int testHeight) {
        float testSizeRatio, sizeRatio, delta;
        boolean found = false;
        Camera.Size bestSize = null;
        float absDiffMax = Float.MAX_VALUE;

        /* Try to find the same size as the preview */
        Log.v(TAG, "Same picture size not found.");

        testSizeRatio = (float) testWidth / (float) testHeight;
        absDiffMax = Float.MAX_VALUE;
        delta = 0.001f;
        // The first size is always accepted because absDiffMax starts at Float.MAX_VALUE; after
        // that a size replaces the best only if its ratio difference is within delta of the best
        // so far and it is at least as large in both dimensions. For a 1440x1080 preview, 640x480
        // is taken first, 1280x720 (difference 0.444) is rejected, and each larger 4:3 size then
        // replaces it, so the largest 4:3 picture size wins.
        for (Camera.Size pictSize : mPictureSizeList) {
            sizeRatio = (float) pictSize.width / pictSize.height;
            float absDiff = Math.abs(testSizeRatio - sizeRatio);
            if ((absDiff <= absDiffMax + delta) && ((bestSize == null) || ((bestSize.width <= pictSize.width) && (bestSize.height <= pictSize.height)))) {
                absDiffMax = absDiff;
                bestSize = pictSize;
            }
        }
        if (bestSize != null)
            found = true;

        // Runs only when the first pass chose nothing, and then picks the closest ratio without
        // any size condition.
        if (found == false) {
            testSizeRatio = (float) testWidth / (float) testHeight;
            absDiffMax = Float.MAX_VALUE;
            for (Camera.Size size : mPictureSizeList) {
                sizeRatio = (float) size.width / (float) size.height;
                float absDiff = Math.abs(testSizeRatio - sizeRatio);
                if (absDiff < absDiffMax) {
                    absDiffMax = absDiff;
                    bestSize = size;
                }
            }
        }

        Log.v("XnInstant", "  Picture size w: " + bestSize.width + ", h: " + bestSize.height);

        return bestSize;
    }

    /**
     * With port true the two requested values are swapped, so the caller's min and max become
     * height and width. A size must fit within w by h and have a ratio no worse than delta beyond
     * the best so far; because the list is ascending, the last fitting size with the best ratio
     * wins.
     */
    public Camera.Size determinePreviewSize(boolean port, int reqPreviewWidth, int reqPreviewHeight) {

        // Search the preview sizes by the requested aspect ratio, keeping within the requested bounds.

        int w, h;

        if (port == true) {
            w = reqPreviewHeight;
            h = reqPreviewWidth;
        } else {
            w = reqPreviewWidth;
            h = reqPreviewHeight;
        }

        if (DEBUG) Log.v("XnBooth", "Listing all supported preview sizes");
        for (Camera.Size size : mPreviewSizeList) {
            Log.v("XnInstant", "  w: " + size.width + ", h: " + size.height);
        }

        Camera.Size bestSize = null;

        float testSizeRatio = (float) w / (float) h;
        float absDiffMax = Float.MAX_VALUE;
        double delta = 0.001;

        for (Camera.Size previewSize : mPreviewSizeList) {

            float sizeRatio = (float) previewSize.width / previewSize.height;
            float absDiff = Math.abs(testSizeRatio - sizeRatio);
            if ((absDiff < absDiffMax + delta) && (previewSize.width <= w) && (previewSize.height <= h)) {
                absDiffMax = absDiff;
                bestSize = previewSize;
            }
        }

        if (bestSize == null) {
            String list = "Preview size null (" + reqPreviewWidth + "x" + reqPreviewHeight + ")" + "\n";
            for (Camera.Size size : mPreviewSizeList) {
                list += "  " + size.width + ", h: " + size.height + "\n";
            }
            // The exception message lists every supported preview size next to the requested
            // bounds, to show why none fitted.
            throw new NullPointerException(list);
        }

        Log.v("XnInstant", "  Preview size w: " + bestSize.width + ", h: " + bestSize.height);

        return bestSize;
    }

    /**
     * True only when auto or on is supported; a camera offering only off or torch reports no flash
     * support.
     */
    public boolean flashIsSupported() {
        return mSupportedFlashModes != null &&
                (mSupportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO) || mSupportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON));
    }

    public int getCameraId() {
        return mCurrentCameraId;
    }

    /**
     * On API 9 and later this copies facing and orientation from the platform; on older versions
     * it reports facing 0 (the back-facing constant) and orientation 90.
     */
    @TargetApi(9)
    public void getCameraInfo(int camId, CameraInfo2 cameraInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Camera.CameraInfo ci = new Camera.CameraInfo();
            Camera.getCameraInfo(camId, ci);
            cameraInfo.facing = ci.facing;
            cameraInfo.orientation = ci.orientation;
        } else {
            cameraInfo.facing = 0;
            cameraInfo.orientation = 90;
        }
    }

    public Camera getCameraInstance() {
        return mCameraInstance;
    }

    /**
     * Returns the internal list itself, which is cleared and refilled on every camera setup.
     */
    public final ArrayList<Camera.Size> getSupportedSizeList() {
        return mSupportedSizeList;
    }

    /**
     * Queries the camera info on every call, and is true when the current camera faces the front.
     */
    public boolean isFacing() {
        CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
        mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isFocusAreaSupported() {
        return mFocusAreaSupported;
    }

    public boolean isMeteringAreaSupported() {
        return mMeteringAreaSupported;
    }

    public void onPause() {
        releaseCamera();
    }

    public void onResume() {
        // Clamps a stale index first, so a saved index of 2 on a device with two cameras falls
        // back to camera 0.
        if ((mCurrentCameraId < 0) || (mCurrentCameraId >= mCameraHelper.getNumberOfCameras())) {
            mCurrentCameraId = 0;
        }
        boolean isAutoFocus = SettingsHelper.useAutoFocus(mActivity);

        setUpCamera(mCurrentCameraId, isAutoFocus);

        // Must follow setUpCamera because it reads the flash modes of the camera that was just
        // opened.
        updateFlashAvailable();
    }

    /**
     * Produces entries such as "640x480    1280x960    "; it needs setup to have run, since the
     * list is null until then.
     */
    public String pictureList() {
        String str = "";
        for (Camera.Size size : mPictureSizeList) {
            str += size.width + "x" + size.height + "    ";
        }
        return str;
    }

    public String previewList() {
        String str = "";
        for (Camera.Size size : mPreviewSizeList) {
            str += size.width + "x" + size.height + "    ";
        }
        return str;
    }

    /**
     * Clears the preview callback before releasing, and nulls the field so later calls see no
     * camera and a second release does nothing.
     */
    public void releaseCamera() {
        if (mCameraInstance != null) {
            mCameraInstance.setPreviewCallback(null);
            mCameraInstance.release();
            mCameraInstance = null;
        }
    }

    /**
     * Maps progress 0 to 100 linearly onto the camera's compensation range, truncating: with min
     * -12 and max 12, progress 25 gives -12 + 600/100 = -6 and progress 50 gives 0.
     */
    public void setExposure(int progress) {
        if (mCameraInstance != null) {
            Camera.Parameters parameter = mCameraInstance.getParameters();
            int min = parameter.getMinExposureCompensation();
            int max = parameter.getMaxExposureCompensation();
            int exposure = parameter.getMinExposureCompensation() +
                    progress * (parameter.getMaxExposureCompensation() - parameter.getMinExposureCompensation()) / 100;
            parameter.setExposureCompensation(exposure);
            mCameraInstance.setParameters(parameter);
        }
    }

    /**
     * Accepts the same 0 to 3 codes that currentFlashMode returns; a code whose mode is
     * unsupported leaves index 0, the first available mode. The mode is applied at once when a
     * camera is open, and an empty list makes get(0) throw, which is caught and printed.
     */
    public void setFlashMode(int flashMode) {
        mCurrentFlash = 0;
        if ((flashMode == 0) && mFlashAvailable.contains("off")) {
            mCurrentFlash = mFlashAvailable.indexOf("off");
        } else if ((flashMode == 1) && mFlashAvailable.contains("on")) {
            mCurrentFlash = mFlashAvailable.indexOf("on");
        } else if ((flashMode == 2) && mFlashAvailable.contains("auto")) {
            mCurrentFlash = mFlashAvailable.indexOf("auto");
        } else if ((flashMode == 3) && mFlashAvailable.contains("torch")) {
            mCurrentFlash = mFlashAvailable.indexOf("torch");
        }

        try {
            if (mCurrentFlash >= mFlashAvailable.size()) {
                mCurrentFlash = 0;
            }
            if (mCameraInstance != null) {
                Camera.Parameters parameter = mCameraInstance.getParameters();
                parameter.setFlashMode(mFlashAvailable.get(mCurrentFlash));
                mCameraInstance.setParameters(parameter);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Requires an open camera. If the setup picture size is larger than the real screen on both
     * axes, it looks for the smallest 4:3 size strictly larger than minH*4/3 by minH: on a
     * 1080x1920 screen with a 4000x3000 picture the target is 1440x1080, so a list containing
     * 1600x1200 yields 1600x1200. When no size qualifies, the setup size is kept.
     */
    public void setPictureSize(Activity context) {
        Camera.Parameters parameters = getCameraInstance().getParameters();
        final int screenWidth = (context.getResources().getDisplayMetrics().widthPixels);
        final int screenHeight = (context.getResources().getDisplayMetrics().heightPixels);

        int x, y;

        try {
            Point p = new Point();
            // getRealSize needs API 17; older runtimes throw NoSuchMethodError, and the deprecated
            // getWidth and getHeight are used instead.
            context.getWindowManager().getDefaultDisplay().getRealSize(p);
            x = p.x;
            y = p.y;
        } catch (java.lang.NoSuchMethodError exception) {
            x = context.getWindowManager().getDefaultDisplay().getWidth();
            y = context.getWindowManager().getDefaultDisplay().getHeight();
        }

        int maxH = Math.max(x, y);
        int minH = Math.min(x, y);

        Camera.Size bestSize = null;

        if ((mCurrentPictureWidth > maxH) && (mCurrentPictureHeight > minH)) {

            if ((mCurrentPictureWidth > maxH) || (mCurrentPictureHeight > minH)) {
                bestSize = determineBestPictureSize(minH * 4 / 3, minH, false);
            }
        }

        if (bestSize == null) {
            parameters.setPictureSize(mCurrentPictureWidth, mCurrentPictureHeight);
        } else {
            parameters.setPictureSize(bestSize.width, bestSize.height);
        }

        // A failure to apply the picture size is silently ignored, leaving the camera's previous
        // size in place.
        try {
            getCameraInstance().setParameters(parameters);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets zoom as a percentage of the maximum with integer truncation: maxZoom 30 and progress 50
     * give 15.
     */
    public void setZoom(int progress) {
        if (mCameraInstance != null) {
            Camera.Parameters parameter = mCameraInstance.getParameters();
            if (parameter.isZoomSupported()) {
                parameter.setZoom(parameter.getMaxZoom() * progress / 100);
                mCameraInstance.setParameters(parameter);
            }
        }
    }

    /**
     * Releases the current camera before opening the next, then cycles the index so camera 1 of 2
     * wraps to 0; a camera count of zero makes the modulo throw ArithmeticException.
     */
    public void switchCamera() {
        releaseCamera();
        mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
        boolean isAutoFocus = SettingsHelper.useAutoFocus(mActivity);

        setUpCamera(mCurrentCameraId, isAutoFocus);
        updateFlashAvailable();
    }

    /**
     * Rebuilt for each open camera, always in the order off, on, auto, torch, keeping only the
     * modes the camera supports. mCurrentFlash points at the first available mode without
     * applying it to the camera.
     */
    private void updateFlashAvailable() {
        mFlashAvailable = new ArrayList<String>();
        if (mCameraInstance != null) {
            List<String> flashModes = mCameraInstance.getParameters().getSupportedFlashModes();
            // When the camera reports no flash modes the list stays empty, and changeFlash and
            // setFlashMode then fail inside their catch blocks.
            if (flashModes != null) {
                String[] order = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
                        Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_TORCH};
                for (String mode : order) {
                    if (flashModes.contains(mode)) {
                        mFlashAvailable.add(mode);
                    }
                }
            }
        }
        mCurrentFlash = 0;
    }

    /**
     * False when no camera is open, otherwise the live answer from the current parameters.
     */
    public boolean zoomIsSupported() {
        return (mCameraInstance == null) ? false : mCameraInstance.getParameters().isZoomSupported();
    }

    /**
     * Inner, non-static holder that getCameraInfo fills; setup and isFacing use CameraHelper's own
     * CameraInfo2 instead.
     */
    public class CameraInfo2 {
        public int facing;
        public int orientation;
    }
}
