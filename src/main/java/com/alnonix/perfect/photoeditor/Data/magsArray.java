/*
 * Holds one magazine or manga entry: pixel width and height, an icon, an image count, an rid
 * string and a zip URL. The ints default to 0 and the strings to null until set, and nothing here
 * checks their values or ranges.
 */
package com.alnonix.perfect.photoeditor.Data;

public class magsArray {
    private int height;
    private String icon;
    private int imageCount;
    private String rid;
    private int width;
    /**
     * Stored as given; this class neither fetches nor checks the URL.
     */
    private String zipUrl;

    public int getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * A stored value, not counted from any contents, so it is only as correct as whatever set it.
     */
    public int getImageCount() {
        return imageCount;
    }

    public String getRid() {
        return rid;
    }

    public int getWidth() {
        return width;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
