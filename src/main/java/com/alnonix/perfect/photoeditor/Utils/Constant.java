package com.alnonix.perfect.photoeditor.Utils;

import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.R;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;

import java.util.Map;

/**
 * Values shared across screens.
 */
public class Constant {
    /** The colours of the screen opened last (toolbar, gradient, status bar). */
    public static int a_color, a_color1;
    /** The music MusicSelectActivity picked for the book being named; "" for none. */
    public static String outpath_ringtone_book = "";
    /** The Discover scan's last evaluated key; null once the table is read to its end. */
    public static Map<String, AttributeValue> key;
    /** Base address of the posted images, to which an image_name is appended. */
    public static String Imagepath = MyApp.get() == null ? null : MyApp.get().getString(R.string.image_path);

    /**
     * The address of a service, from the settings: 80 is the cross-promotion feed.
     */
    public static String getUrl(int which) {
        switch (which) {
            case 80:
                return MyApp.get().getString(R.string.ads_feed_url);
            default:
                return null;
        }
    }
}
