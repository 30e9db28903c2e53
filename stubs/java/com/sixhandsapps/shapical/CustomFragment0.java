package com.sixhandsapps.shapical;

import com.alnonix.perfect.photoeditor.Activity.MainActivity0;

/** Stand-in for the "0" engine's panel fragment: the Save panel, on MainActivity0's handler. */
public class CustomFragment0 extends CustomFragment {
    @Override
    protected GraphicalHandler handler() {
        return ((MainActivity0) getActivity()).graphicalHandler();
    }
}
