/*
 * Runs in the background over a list of image filenames and, for each one, loads its saved edit
 * parameters, decodes the filter and noise textures it needs, and has MainActivity.invokeEffect
 * write the edited copy into the output folder. Each result is sent back to the UI thread, which
 * records the output path, registers the file through Util.addFile and forwards the percentage to
 * the listener. When all are done, the listener gets the sharing service name and every output
 * path. The task must be executed with a List of filenames as its first parameter.
 */
package ixvonix.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.xnview.hypocam.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ixvonix.FilenameHelper;
import ixvonix.SettingsHelper;
import ixvonix.Util;
import ixvonix.edit.EditFilterView;
import ixvonix.edit.EditNoiseView;
import ixvonix.edit.Params;

/*########################################################################*/
/*### THE SAVING TASK ######################################################*/
/*########################################################################*/

/**
 * Applies the saved edit effects to one or more image files and writes
 * the results to the output folder.
 */
public class SavingTask extends AsyncTask<Object, Object, Integer> {

    /**
     * Passed through unchanged to onProcessFinished, so the listener can route the outputs to a
     * service.
     */
    private String mSharingService;
    private ArrayList<String> mOutputFilenames;
    private Context mContext;
    private OnProcessListener mOnProcessListener;

    public interface OnProcessListener {
        void onProcessStarted(int filesCount);
        void onProcessUpdated(int progressPercent);
        void onProcessFinished(String serviceName, ArrayList<String> outputFilenames);
    }

    public SavingTask(Context context, String sharingService, OnProcessListener listener) {
        mOutputFilenames = new ArrayList<>();
        mSharingService = sharingService;
        mContext = context;
        mOnProcessListener = listener;
    }

    protected void onPreExecute() {
    }

    protected Integer doInBackground(Object... params) {
        return applyEffects(params);
    }

    /**
     * An empty filename marks the start report, in which values[1] is the file count rather than a
     * percentage, so it goes to onProcessStarted; any other filename is an output to record and
     * announce with its percentage.
     */
    protected void onProgressUpdate(Object... values) {
        int progress = (int) values[1];

        if (!((String) values[0]).isEmpty()) {
            mOutputFilenames.add((String) values[0]);
            try {
                // Any exception from registering the file is swallowed, so the output is still
                // recorded and progress is still reported.
                Util.addFile(mContext.getContentResolver(), null, 0, null, (String) values[0]);
            } catch (Exception e){}
            if (mOnProcessListener != null) {
                mOnProcessListener.onProcessUpdated(progress);
            }
        } else {
            if (mOnProcessListener != null) {
                mOnProcessListener.onProcessStarted(progress);
            }
        }
    }

    protected void onPostExecute(Integer result) {
        notifyFinished(result);
    }

    protected Integer applyEffects(Object... params) {
        List<String> filenames = (List<String>) params[0];

        // The first report carries the file count under an empty name, which onProgressUpdate
        // turns into onProcessStarted.
        publishProgress("", filenames.size());

        int counter = 0;
        for (String filename : filenames) {
            Params p = new Params();

            AlbumHelper.loadEffect(filename, p);
            // The stored fade is rescaled before use, so a stored 5 becomes 5 / 10 * 0.7 = 0.35.
            p.fade = p.fade / 10 * 0.7f;

            int outputQuality = SettingsHelper.getOutputQuality(mContext);
            String outputFilename = getFilename(filename, SettingsHelper.getOutputFolder(mContext));

            Bitmap filterBitmap = null;
            // Textures are decoded only when a filter or noise is chosen; a decode error,
            // including running out of memory, leaves the bitmap null and the effect still runs.
            if (p.filterIndex != 0) {
                try {
                    filterBitmap = BitmapFactory.decodeResource(mContext.getResources(), EditFilterView.getFilterId(p.filterIndex));
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }
            
            Bitmap noiseBitmap = null;
            if (p.noiseIndex != EditNoiseView.EDIT_NOISE_NONE) {
                try {
                    
                    noiseBitmap = BitmapFactory.decodeResource(mContext.getResources(), EditNoiseView.mNoiseId[p.noiseIndex]);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // With no crop rectangle all four crop values are passed as 0.
            MainActivity.invokeEffect(filename, outputFilename, outputQuality,
                    // crop
                    p.cropRect == null ? 0 : p.cropRect.left,
                    p.cropRect == null ? 0 : p.cropRect.top,
                    p.cropRect == null ? 0 : p.cropRect.right,
                    p.cropRect == null ? 0 : p.cropRect.bottom,
                    // straighten
                    p.straightenBaseRotation, p.straightenRotation,
                    p.color,
                    0,
                    // Contrast
                    p.contrast,
                    // Exposure
                    p.exposure,
                    // filters
                    p.filterIndex,
                    p.filterIntensity,
                    filterBitmap,
                    // vignette
                    p.vignette, 
                    // fade
                    p.fade, 
                    // highlights
                    p.highlights,
                    // shadows
                    p.shadows,
                    // noise
                    p.noiseIntensity, 
                    noiseBitmap);
                    
            // Both textures are recycled after each file, so their pixel memory is freed before
            // the next file decodes its own.
            if(filterBitmap!=null){
                filterBitmap.recycle();
            }
            if(noiseBitmap!=null){
                noiseBitmap.recycle();
            }

            // The counter is incremented before the percentage is computed, so 3 files report 33,
            // 66 and 100.
            publishProgress(outputFilename, ++counter * 100 / filenames.size());
        }

        return 0;
    }

    /**
     * The result value is ignored; the listener gets every output path collected on the UI thread.
     */
    protected void notifyFinished(Integer result) {
        if (mOnProcessListener != null) {
            mOnProcessListener.onProcessFinished(mSharingService, mOutputFilenames);
        }
    }

    /**
     * Builds the output path from the input's name and extension parts; if that file exists it
     * tries name_1, name_2 and so on up to name_9999 and keeps the first free one, or name_9999 if
     * all exist. The folder is joined without a separator, so it must already end with one; with
     * photo.jpg and photo_1.jpg taken, photo_2.jpg is returned.
     */
    private String getFilename(String inputFilename, String outputFolder) {
        FilenameHelper fh = new FilenameHelper(inputFilename);

        String outputFilename = fh.filename() + "." + fh.extension();
        if (new File(outputFolder + outputFilename).exists()) {
            for (int i = 0; i < 9999; i++) {
                outputFilename = fh.filename() + "_" + (i + 1) + "." + fh.extension();
                if (!new File(outputFolder + outputFilename).exists()) {
                    break;
                }
            }
        }

        return outputFolder + outputFilename;
    }
}
