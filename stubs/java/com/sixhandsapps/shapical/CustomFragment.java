package com.sixhandsapps.shapical;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnonix.perfect.photoeditor.Activity.OverlayActivity;
import com.alnonix.perfect.photoeditor.R;

/**
 * Stand-in for the Shapical engine's panel fragment (outside code, not served). Its only panel has
 * a Save button, which writes the loaded picture through the host's GraphicalHandler; it has no
 * top part.
 */
public class CustomFragment extends Fragment {
    public Fragment topPanel() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View panel = inflater.inflate(R.layout.shapical_panel, container, false);
        panel.findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler().save();
            }
        });
        return panel;
    }

    protected GraphicalHandler handler() {
        return ((OverlayActivity) getActivity()).graphicalHandler();
    }
}
