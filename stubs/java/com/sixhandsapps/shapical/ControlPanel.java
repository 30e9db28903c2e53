package com.sixhandsapps.shapical;

import android.app.Activity;
import android.view.View;

import com.alnonix.perfect.photoeditor.Activity.OverlayActivity;
import com.alnonix.perfect.photoeditor.R;

/**
 * Stand-in for the Shapical engine's control panel (outside code, not served): entering MAIN_MODE
 * shows the bottom panel container with the Save panel, through the host's setPanelFragment.
 */
public class ControlPanel {
    public enum ControlPanelState {
        MAIN_MODE
    }

    protected final Activity mActivity;
    private ControlPanelState mState;

    public ControlPanel(Activity activity) {
        mActivity = activity;
    }

    public void setState(ControlPanelState state) {
        if (state == mState)
            return;
        mState = state;
        mActivity.findViewById(R.id.bottomPanelFragmentContainer).setVisibility(View.VISIBLE);
        showPanel();
    }

    protected void showPanel() {
        ((OverlayActivity) mActivity).setPanelFragment(FragmentManager.mainPanel);
    }
}
