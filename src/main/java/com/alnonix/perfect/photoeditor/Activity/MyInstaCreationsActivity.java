package com.alnonix.perfect.photoeditor.Activity;

import android.os.Environment;

import com.alnonix.perfect.photoeditor.R;

import java.io.File;

/**
 * My Collages: the saved-work screen over the folder GalleryActivity saves collages to.
 */
public class MyInstaCreationsActivity extends SavedCrystal {
    @Override
    protected File savedFolder() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/Collage/");
    }

    @Override
    protected String screenTitle() {
        return "My Collages";
    }
}
