package com.alnonix.perfect.photoeditor.Utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceUtil {
    /**
     * Replaces the static Typeface field named fontNameToOverride (SERIF, say) with the font of
     * the asset file, so that every view asking for that family draws with it.
     */
    public static void overrideFont(Context context, String fontNameToOverride, String fontAssetName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(fontNameToOverride);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("No typeface " + fontNameToOverride, e);
        }
    }
}
