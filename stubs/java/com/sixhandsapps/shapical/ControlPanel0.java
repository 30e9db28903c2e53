package com.sixhandsapps.shapical;

import android.app.Activity;

import com.alnonix.perfect.photoeditor.Activity.MainActivity0;

/** Stand-in for the "0" engine's control panel: MAIN_MODE shows MainActivity0's Save panel. */
public class ControlPanel0 extends ControlPanel {
    public ControlPanel0(Activity activity) {
        super(activity);
    }

    @Override
    protected void showPanel() {
        ((MainActivity0) mActivity).setPanelFragment(FragmentManager0.mainPanel);
    }
}
