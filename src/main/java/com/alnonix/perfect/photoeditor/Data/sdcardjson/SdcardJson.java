/*
 * Describes a layout template as plain fields. It holds a background colour, background and
 * foreground image URLs, a list of decorates and a list of masks, the width and height, an icon
 * URL and an image count. Each nested part is its own class in this package: backgroundColor,
 * decorates, masks and, through them, textColor. Reading a full template means walking from here
 * into those lists and objects. Every value is stored and returned as given, with no checks.
 */
package com.alnonix.perfect.photoeditor.Data.sdcardjson;

import java.util.List;

public class SdcardJson {


    private backgroundColor backgroundColor;
    private String backgroundImageUrl;
    /**
     * Both lists are null until set, so a caller that iterates them must handle that case.
     */
    private List<decorates> decorates;
    private String foregroundImageUrl;
    private int height;
    private String iconurl;
    /**
     * Kept separately from masks, and this class does not check that the two agree.
     */
    private int imageCount;
    private List<masks> masks;
    private int width;

    public backgroundColor getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public java.util.List<decorates> getDecorates() {
        return decorates;
    }

    public String getForegroundImageUrl() {
        return foregroundImageUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getImageCount() {
        return imageCount;
    }

    public java.util.List<masks> getMasks() {
        return masks;
    }

    public int getWidth() {
        return width;
    }

    public void setBackgroundColor(backgroundColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    /**
     * The fully qualified parameter type names the decorates class in this package, which shares
     * its simple name with the field.
     */
    public void setDecorates(List<com.alnonix.perfect.photoeditor.Data.sdcardjson.decorates> decorates) {
        this.decorates = decorates;
    }

    public void setForegroundImageUrl(String foregroundImageUrl) {
        this.foregroundImageUrl = foregroundImageUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setMasks(List<com.alnonix.perfect.photoeditor.Data.sdcardjson.masks> masks) {
        this.masks = masks;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
