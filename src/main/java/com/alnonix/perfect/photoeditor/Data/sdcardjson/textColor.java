/*
 * Holds a text colour as int R, G and B channels plus a float alpha, with the same shape as
 * backgroundColor. Values are stored without range checks.
 */
package com.alnonix.perfect.photoeditor.Data.sdcardjson;

public class textColor {
    private float alpha;
    private int B;
    private int G;
    private int R;

    public float getAlpha() {
        return alpha;
    }

    public int getB() {
        return B;
    }

    public int getG() {
        return G;
    }

    public int getR() {
        return R;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setB(int b) {
        B = b;
    }

    public void setG(int g) {
        G = g;
    }

    public void setR(int r) {
        R = r;
    }
}
