/*
 * Manages image files in the album folder: naming, copying, saving and deleting them together with
 * their sidecar files. An image may have a thumbnail named <name>_thumb.jpg beside it and an
 * effect file at <image path>.effect holding edit Params. The delete helpers remove all three, and
 * getImageFilename maps a thumbnail back to its image. New names come from getOutputFilename,
 * which appends a counter to avoid overwriting an existing file. Most failures are logged and
 * reported as an empty string, but the thumbnail savers return the thumbnail path whether or not
 * writing succeeded.
 */
package ixvonix.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import ixvonix.FilenameHelper;
import ixvonix.ImageTools;
import ixvonix.edit.Params;

import studio.alnonix.util.FileUtils2;

public class AlbumHelper {
    /**
     * Copies the file at str into the app's files directory under a non-clashing name, 1 KB at a
     * time. It returns the new path, or logs and returns an empty string if any open, read, write
     * or close throws.
     */
    public static String copyFile(Context context, String str) {
        Exception e;
        String outputFilename = getOutputFilename(context, str);
        try {
            InputStream fileInputStream = new FileInputStream(str);
            try {
                OutputStream outputStream = new FileOutputStream(outputFilename);
                try {
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(bArr);
                        if (read != -1) {
                            outputStream.write(bArr, 0, read);
                        } else {
                            // The input is closed as soon as end of file is reached, so flushing
                            // and closing the output decide whether the copy counts as successful.
                            fileInputStream.close();
                            try {
                                outputStream.flush();
                                outputStream.close();
                                return outputFilename;
                            } catch (Exception e2) {
                                Log.e("tag", e2.getMessage());
                                return new String();
                            }
                        }
                    }
                } catch (Exception e3) {
                    e = e3;
                    Log.e("tag", e.getMessage());
                    FileUtils2.closeStream(outputStream);
                    FileUtils2.closeStream(fileInputStream);
                    return new String();
                }
            } catch (Exception e4) {
                e = e4;
                Log.e("tag", e.getMessage());
                FileUtils2.closeStream(fileInputStream);
                return new String();
            }
        } catch (Exception e5) {
            e = e5;
            Log.e("tag", e.getMessage());
            return new String();
        }
    }

    /**
     * Takes an image path. The image and its .effect file are deleted without checking the
     * results, and only the thumbnail deletion is reported. Example: /a/p.jpg removes /a/p.jpg,
     * /a/p.jpg.effect and /a/p_thumb.jpg.
     */
    public static boolean deleteImageFilename(String filepath) {
        FilenameHelper filenameHelper = new FilenameHelper(filepath);
        String str = filenameHelper.path() + File.separator + filenameHelper.filename() + "_thumb.jpg";
        new File(filepath).delete();
        new File(filepath + ".effect").delete();
        return new File(str).delete();
    }

    /**
     * Takes a thumbnail path instead. Stripping _thumb finds the image, which is always assumed to
     * be .jpg. Example: /a/p_thumb.jpg removes /a/p.jpg, /a/p.jpg.effect and then /a/p_thumb.jpg,
     * whose deletion alone is returned.
     */
    public static boolean deleteItem(String str) {
        FilenameHelper filenameHelper = new FilenameHelper(str);
        // replace removes every occurrence of _thumb in the name, not only the trailing one.
        String filename = filenameHelper.filename().replace("_thumb", "");
        String str2 = filenameHelper.path() + File.separator + filename + ".jpg";
        new File(str2).delete();
        new File(str2 + ".effect").delete();
        return new File(str).delete();
    }

    /**
     * The per-item results from deleteItem are ignored.
     */
    public static void deleteItems(List<String> list) {
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            deleteItem(it.next());
        }
    }

    /**
     * Tries the thumbnail's own extension first, then .jpeg, then .png, and returns the .png path
     * even if it does not exist. Example: /a/p_thumb.jpg yields /a/p.jpg if present, else
     * /a/p.jpeg, else /a/p.png.
     */
    public static String getImageFilename(String path) {
        FilenameHelper filenameHelper = new FilenameHelper(path);
        String str = filenameHelper.filename().replace("_thumb", "");
        path = filenameHelper.path() + File.separator + str + "." + filenameHelper.extension();
        File file = new File(path);
        if (!file.exists()) {
            path = filenameHelper.path() + File.separator + str + ".jpeg";
            file = new File(path);
            if (!file.exists()) {
                path = filenameHelper.path() + File.separator + str + ".png";
                file = new File(path);
            }
        }
        return path;
    }

    public static String getOutputFilename(Context context, String str) {
        return getOutputFilename(context.getFilesDir().getAbsolutePath(), str);
    }

    public static String getOutputFilename(String str, String str2) {
        // A trailing separator is added only when missing, so the directory and name are always
        // joined by one.
        String string = !str.endsWith(File.separator) ? str + File.separator : str;
        // An empty source name gets a timestamped name with one-second resolution. A clash
        // within the same second gets a counter appended.
        if (str2.isEmpty()) {
            // Names have one-second resolution: IMG_<date>_<time>.jpg is tried first, then _1, _2
            // and so on. This loop has no upper bound.
            String name = string + "IMG_" + new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(Calendar.getInstance().getTime());
            String out = name + ".jpg";
            for (int i = 1; new File(out).exists(); i++) {
                out = name + "_" + i + ".jpg";
            }
            return out;
        }
        FilenameHelper filenameHelper = new FilenameHelper(str2);
        // Keeps the source's base name and lowercases the extension. Example: with a.jpg and
        // a_1.jpg both taken, a source a.JPG yields a_2.jpg.
        String str3 = filenameHelper.filename() + "." + filenameHelper.extension().toLowerCase();
        if (new File(string + str3).exists()) {
            int i = 0;
            // After 9999 taken candidates the loop stops, and the last candidate, name_9999, is
            // returned even though it exists.
            while (i < 9999) {
                str3 = filenameHelper.filename() + "_" + (i + 1) + "." + filenameHelper.extension().toLowerCase();
                if (new File(string + str3).exists()) {
                    i++;
                } else {
                    break;
                }
            }
        }
        return string + str3;
    }

    public static boolean loadEffect(String str, Params params) {
        // The result of load is not checked, so this method reports true in every case.
        params.load(str + ".effect");
        return true;
    }

    public static boolean saveEffect(String str, Params params) {
        return params.save(str + ".effect");
    }

    public static String saveJpeg(Context context, byte[] data) {
        if (data == null || data.length == 0) {
            return new String();
        }
        boolean flag;
        // An empty source name makes getOutputFilename pick a new timestamped .jpg in the files
        // directory.
        File file = new File(getOutputFilename(context, ""));
        if (file == null) {
            Log.d("ASDF", "Error creating media file, check storage permissions");
            return new String();
        }
        try {
            FileOutputStream fileoutputstream = new FileOutputStream(file);
            try {
                fileoutputstream.write(data);
            } finally {
                // finally closes the stream even when the write fails. A failed close is reported
                // the same way as a failed write.
                fileoutputstream.close();
            }
            flag = true;
        } catch (FileNotFoundException filenotfoundexception) {
            Log.d("ASDF", "File not found: " + filenotfoundexception.getMessage());
            flag = false;
        } catch (IOException ioexception) {
            Log.d("ASDF", "Error accessing file: " + ioexception.getMessage());
            flag = false;
        }
        if (flag) {
            return file.getAbsolutePath();
        }
        return new String();
    }

    /**
     * The thumbnail width is half the screen width, and its height keeps the bitmap's aspect
     * ratio. Example: on a 1080-pixel-wide screen a 4000x3000 bitmap becomes 540x405
     * (3000*540/4000). Only the scaled copy is recycled; the caller's bitmap is left alone.
     */
    public static String saveJpegThumbnail(Activity activity, String str, Bitmap bitmap) {
        DisplayMetrics displaymetrics;
        FilenameHelper filenameHelper;
        String str2;
        int i;
        displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        i = displaymetrics.widthPixels;
        int j = displaymetrics.heightPixels;
        i /= 2;
        filenameHelper = new FilenameHelper(str);
        str2 = filenameHelper.path() + File.separator + filenameHelper.filename() + "_thumb.jpg";
        try {
            Bitmap thumbnail = ImageTools.scaleImage(bitmap, i, (bitmap.getHeight() * i) / bitmap.getWidth(), ImageView.ScaleType.CENTER_CROP);
            FileOutputStream out = new FileOutputStream(new File(str2));
            try {
                thumbnail.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            thumbnail.recycle();
            return str2;
        } catch(Exception e) {
            return str2;
        }
    }

    /**
     * Writes a grayscale JPEG thumbnail at quality 90 next to the image. Any exception is caught
     * and ignored, and the thumbnail path is returned regardless.
     */
    public static String saveJpegThumbnail(String path, int thumbWidth, int thumbHeight) {
        FilenameHelper fn = new FilenameHelper(path);
        String thumbPath = fn.path() + File.separator + fn.filename() + "_thumb.jpg";
        try {
            Bitmap bmp = ImageTools.loadBitmap(path, thumbWidth, thumbWidth, true);
            Bitmap dst;
            Bitmap tmp;

            // Too small: reload at full size and scale up to the thumbnail width
            if (bmp.getWidth() < thumbWidth) {
                bmp.recycle();

                tmp = ImageTools.loadBitmap(path, -1, -1, true);
                dst = ImageTools.scaleImage(tmp, thumbWidth, (tmp.getHeight() * thumbWidth) / tmp.getWidth(), ImageView.ScaleType.CENTER_CROP);
                tmp.recycle();
            } else {
                dst = bmp;
            }

            // The grayscale result is what gets written, and dst is recycled as soon as the
            // conversion is done.
            tmp = ImageTools.toGrayscale(dst);
            dst.recycle();

            FileOutputStream out = new FileOutputStream(new File(thumbPath));
            try {
                tmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            tmp.recycle();
        } catch (Exception e) {
        }
        return thumbPath;
    }
}
