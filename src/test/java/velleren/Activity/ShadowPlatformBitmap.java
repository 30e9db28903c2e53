package velleren.Activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Test shadow: Bitmap.createBitmap of a whole mutable bitmap gives a new bitmap, as the platform
 * does; Robolectric's legacy shadow hands back the source itself, so recycling the copy would
 * recycle the source.
 */
@Implements(Bitmap.class)
public class ShadowPlatformBitmap extends ShadowLegacyBitmap {
    @Implementation
    protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix m, boolean filter) {
        if (src.isMutable() && x == 0 && y == 0 && width == src.getWidth() && height == src.getHeight() && (m == null || m.isIdentity())) {
            return src.copy(src.getConfig(), true);
        }
        return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, m, filter);
    }
}
