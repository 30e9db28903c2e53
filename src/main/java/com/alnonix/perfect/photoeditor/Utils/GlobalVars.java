/*
 * Holds process-wide static values: an orientation string and the ad list, which setAds replaces
 * by reference and getAds returns directly.
 */
package com.alnonix.perfect.photoeditor.Utils;

import com.alnonix.perfect.photoeditor.Data.Ads;

import java.util.ArrayList;
import java.util.List;

public class GlobalVars {

    public static String orientation = "";
    private static List<Ads> ads = new ArrayList<>();

    public static List<Ads> getAds() {
        return ads;
    }

    public static void setAds(List<Ads> ad) {
        ads = ad;
    }
}
