/*
 * Pairs a Bitmap with an ImageView in two plain fields, with no logic between them.
 */
package com.alnonix.perfect.photoeditor.Data;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class Class_Load_Bitmap {
    Bitmap original;
    ImageView imgg;

    public ImageView getImgg() {
        return imgg;
    }

    public Bitmap getOriginal() {
        return original;
    }

    public void setImgg(ImageView imgg) {
        this.imgg = imgg;
    }

    public void setOriginal(Bitmap original) {
        this.original = original;
    }
}
