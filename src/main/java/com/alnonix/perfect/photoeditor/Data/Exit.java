/*
 * Wraps a single list of Ads entries behind one getter and setter.
 */
package com.alnonix.perfect.photoeditor.Data;

import java.util.List;

public class Exit {
    private List<Ads> Ads;

    public java.util.List<Ads> getAds() {
        return Ads;
    }

    public void setAds(java.util.List<Ads> ads) {
        Ads = ads;
    }
}
