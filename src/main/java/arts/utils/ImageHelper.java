/*
 * Decodes a picture from a content URI at reduced size. A first pass reads only its dimensions,
 * then a power-of-two sample size is chosen, and the picture is decoded again from a newly opened
 * stream.
 */
package arts.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageHelper {
    private static final int MAX_SIZE = 1024;

    /**
     * Decodes the image at uri, halved as often as needed for neither side to exceed MAX_SIZE.
     * Returns null when the image can't be read.
     */
    public static Bitmap loadSizeLimitedBitmapFromUri(Uri uri, ContentResolver contentResolver) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = contentResolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            options.inSampleSize = 1;
            // Integer division against the larger side. For 3000x2000, 3000 and then 1500 exceed
            // 1024, while 750 does not, so inSampleSize ends at 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = contentResolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
