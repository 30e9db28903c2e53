/*
 * Runs off the main thread once the caller has set its public fields, processing one captured
 * image. It writes a temporary downscaled copy with the effect applied, passes the effect
 * parameters to AlbumHelper.saveEffect, and, only when auto-save is on, renders a full copy at
 * mQuality into the output folder. The main thread then posts the saved path on the shared bus;
 * nothing is posted when auto-save is off or the effect call reports failure.
 */
package ixvonix.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.xnview.hypocam.MainActivity;

import ixvonix.ImageTools;
import ixvonix.MyBus;
import ixvonix.album.AlbumHelper;
import ixvonix.edit.Params;

public class SavingTask extends AsyncTask<Void, Void, String> {
    public boolean mAutoSave;
    public int mColor;
    public float mContrast;
    public Location mLocation;
    public String mOutputFolder;
    public int mQuality;
    public int mScreenHeight;
    public int mScreenWidth;
    private final String TAG = "SavingTask";
    private String mOriginalFilename;
    public float mExposure;

    /**
     * The activity argument is not kept, and every public field must be set before execute because
     * process reads them on the background thread.
     */
    SavingTask(Activity activity, String imageFilename) {
        mOriginalFilename = imageFilename;
    }

    @Override
    protected String doInBackground(Void... none) {
        return process(mOriginalFilename);
    }

    @Override
    protected void onPostExecute(String result) {
        postResult(result);
    }

    @Override
    protected void onPreExecute() {
    }

    public String process(String filename) {
        // The temporary copy is bounded by half the screen width and the full screen height, and
        // the effect is then applied to it in place at quality 80.
        String tempFile = AlbumHelper.saveJpegThumbnail(filename, mScreenWidth / 2, mScreenHeight);

        MainActivity.invokeEffect(tempFile, tempFile, 80, 0, 0, 0, 0, 0, 0, mColor, 0, mContrast, mExposure, -1, 0, null, 0, 0, 0, 0, 0, null);

        Params params = new Params();
        params.exposure = mExposure;
        params.contrast = mContrast;
        params.color = mColor;
        AlbumHelper.saveEffect(filename, params);

        // Builds a 160 by 160 center-crop thumbnail and recycles both bitmaps at once; any failure
        // is only logged and does not stop the save.
        try {
            int width = 160;
            int height = 160;

            Bitmap bitmap = ImageTools.loadBitmap(tempFile, -1, -1, true);
            Bitmap thumbnail = ImageTools.scaleImage(bitmap, width, height, ImageView.ScaleType.CENTER_CROP);

            bitmap.recycle();
            thumbnail.recycle();

        } catch (Exception ignored) {
            Log.d("XnView", "Problem");
        }

        // With auto-save off, null is returned so postResult posts nothing.
        if (mAutoSave == false) {
            return null;
        }

        String extension = "";

        String outputFilename = AlbumHelper.getOutputFilename(mOutputFolder, extension);

        int result = MainActivity.invokeEffect(filename, outputFilename, mQuality, 0, 0, 0, 0, 0, 0, mColor, 0, mContrast, mExposure, -1, 0, null, 0, 0, 0, 0, 0, null);

        // A result of 0 from invokeEffect counts as success, and only then is the output path
        // returned for posting.
        if (result == 0) {
            return outputFilename;
        } else {
            return null;
        }
    }

    /**
     * Called on the main thread from onPostExecute, and posts only non-null paths.
     */
    protected void postResult(String filename) {
        if (filename != null) {
            MyBus.getInstance().post(filename);
        }
    }
}
