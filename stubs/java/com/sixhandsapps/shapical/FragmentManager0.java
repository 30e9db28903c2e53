package com.sixhandsapps.shapical;

import android.app.Activity;

/** Stand-in for the "0" engine's panel registry: init makes the one panel, the Save panel. */
public class FragmentManager0 {
    static CustomFragment0 mainPanel;

    public static void init(Activity activity) {
        mainPanel = new CustomFragment0();
    }
}
