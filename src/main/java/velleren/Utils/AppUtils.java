package velleren.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import velleren.Utils.sets.TypeSet;

/**
 * Helpers of the text-on-picture screen: the lettering sets it registers, drawables as bitmaps and
 * dp to px.
 */
public class AppUtils {
    private static final List<TypeSet> sets = new ArrayList<>();

    public static void putSets(List<TypeSet> typeSets) {
        sets.clear();
        sets.addAll(typeSets);
    }

    /**
     * Draws the drawable (a vector or a bitmap) at its intrinsic size into a new bitmap.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
