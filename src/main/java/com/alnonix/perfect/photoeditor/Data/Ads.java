package com.alnonix.perfect.photoeditor.Data;

/**
 * One cross-promotion entry of the ad feed (Exit.Ads): the store id, its image, name and text.
 */
public class Ads {
    private String link;
    private String f_image;
    private String name;
    private String desc;

    public String getLink() {
        return link;
    }

    public String getF_image() {
        return f_image;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
