package studio.alnonix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera app or picks one from the device, then brings the picture into a
 * local file the app can read later (downloadImage).
 */
public class PhotoUtils {

    public interface DownloadListener {
        /** photoUrl is the local file's bare path. */
        void onImageDownloaded(String photoUrl);

        void onImageDownloadFailed(Throwable t);
    }

    /**
     * Starts the camera app writing into a new file of the app's cache (shared through the app's
     * FileProvider) and returns that file's path.
     */
    public static String takePhoto(Activity activity, int requestCode) {
        File photo = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return photo.getAbsolutePath();
    }

    public static void choosePhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A picture that is already a local file (no scheme, or file) is reported as it is; any other
     * Uri is copied off the main thread into the cache. The listener is called on the main thread.
     */
    public static void downloadImage(final Context context, final Uri uri, final DownloadListener listener) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            listener.onImageDownloaded(uri.getPath());
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    final File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
                    in = context.getContentResolver().openInputStream(uri);
                    if (in == null) {
                        throw new java.io.FileNotFoundException(uri.toString());
                    }
                    out = new FileOutputStream(file);
                    FileUtils2.copy(in, out);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageDownloaded(file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageDownloadFailed(e);
                        }
                    });
                } finally {
                    FileUtils2.closeStream(in);
                    FileUtils2.closeStream(out);
                }
            }
        }).start();
    }
}
