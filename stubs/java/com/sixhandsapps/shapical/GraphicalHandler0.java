package com.sixhandsapps.shapical;

import android.app.Activity;

import com.alnonix.perfect.photoeditor.Activity.MainActivity0;

/** Stand-in for the "0" engine's graphical handler: the same handler, saving to crystals/. */
public class GraphicalHandler0 extends GraphicalHandler {
    public GraphicalHandler0(Activity activity) {
        super(activity, "crystals", new GLSurfaceViewRenderer0());
    }

    @Override
    protected void imageLoaded() {
        GLSurfaceViewRenderer0.instance.imageLoaded = true;
        ((MainActivity0) mActivity).controlPanel().setState(ControlPanel0.ControlPanelState.MAIN_MODE);
    }
}
