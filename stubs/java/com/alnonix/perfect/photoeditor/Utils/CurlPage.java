package com.alnonix.perfect.photoeditor.Utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Part of the stand-in for the page-curl renderer (a GL renderer, not rebuilt here): one page,
 * its front texture and its colour.
 */
public class CurlPage {
    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final int SIDE_BOTH = 3;

    private Bitmap texture;
    private int color = Color.WHITE;

    public void setTexture(Bitmap texture, int side) {
        if ((side & SIDE_FRONT) != 0) {
            this.texture = texture;
        }
    }

    public void setColor(int color, int side) {
        if ((side & SIDE_FRONT) != 0) {
            this.color = color;
        }
    }

    public Bitmap getTexture() {
        return texture;
    }

    public int getColor() {
        return color;
    }
}
