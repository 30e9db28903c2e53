package com.sixhandsapps.shapical;

import android.app.Activity;

/** Stand-in for the Shapical engine's panel registry: init makes the one panel, the Save panel. */
public class FragmentManager {
    static CustomFragment mainPanel;

    public static void init(Activity activity) {
        mainPanel = new CustomFragment();
    }
}
