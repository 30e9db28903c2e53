/*
 * Describes one mask slot on a template. It holds a background colour and frame, a foreground
 * frame and image URL, a Gaussian blur amount and filter name, an inner frame, a mask image URL
 * and an isPIP flag. Every value is stored and returned as given, with no checks.
 */
package com.alnonix.perfect.photoeditor.Data.sdcardjson;

public class masks {


    private backgroundColor backgroundColor;
    private backgroundFrame backgroundFrame;
    /**
     * The foreground frame uses the same frame type as decorates.getFrame(), while the background
     * and inner frames have their own types.
     */
    private frame foregroundFrame;
    private String foregroundImageUrl;
    /**
     * A plain int with no range check; it stays 0 until set.
     */
    private int gaussianBlur;
    private String gaussianFilterName;
    private innerFrame innerFrame;
    private String maskImageUrl;
    /**
     * As in decorates, the field is isPIP while the bean accessors are isPIP() and setPIP(), so
     * the bean property name differs from the field name.
     */
    private boolean isPIP;

    public backgroundColor getBackgroundColor() {
        return backgroundColor;
    }

    public backgroundFrame getBackgroundFrame() {
        return backgroundFrame;
    }

    public frame getForegroundFrame() {
        return foregroundFrame;
    }

    public String getForegroundImageUrl() {
        return foregroundImageUrl;
    }

    public int getGaussianBlur() {
        return gaussianBlur;
    }

    public String getGaussianFilterName() {
        return gaussianFilterName;
    }

    /**
     * The fully qualified return type names the innerFrame class in this package, which shares its
     * simple name with the field.
     */
    public com.alnonix.perfect.photoeditor.Data.sdcardjson.innerFrame getInnerFrame() {
        return innerFrame;
    }

    public String getMaskImageUrl() {
        return maskImageUrl;
    }

    public boolean isPIP() {
        return isPIP;
    }

    public void setBackgroundColor(backgroundColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundFrame(backgroundFrame backgroundFrame) {
        this.backgroundFrame = backgroundFrame;
    }

    public void setForegroundFrame(frame foregroundFrame) {
        this.foregroundFrame = foregroundFrame;
    }

    public void setForegroundImageUrl(String foregroundImageUrl) {
        this.foregroundImageUrl = foregroundImageUrl;
    }

    public void setGaussianBlur(int gaussianBlur) {
        this.gaussianBlur = gaussianBlur;
    }

    public void setGaussianFilterName(String gaussianFilterName) {
        this.gaussianFilterName = gaussianFilterName;
    }

    public void setInnerFrame(com.alnonix.perfect.photoeditor.Data.sdcardjson.innerFrame innerFrame) {
        this.innerFrame = innerFrame;
    }

    public void setMaskImageUrl(String maskImageUrl) {
        this.maskImageUrl = maskImageUrl;
    }

    public void setPIP(boolean PIP) {
        isPIP = PIP;
    }
}
