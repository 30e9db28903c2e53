package com.alnonix.perfect.photoeditor.Data.sdcardjson;

/**
 * A rectangle of the template, in the template's own pixels (width by height of SdcardJson).
 */
public class innerFrame {
    private float x;
    private float y;
    private float width;
    private float height;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
