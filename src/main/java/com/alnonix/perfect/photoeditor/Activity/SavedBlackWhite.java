package com.alnonix.perfect.photoeditor.Activity;

import java.io.File;

import ixvonix.SettingsHelper;

/**
 * My Black White Pics: the saved-work screen over the Black & White section's output folder.
 */
public class SavedBlackWhite extends SavedCrystal {
    @Override
    protected File savedFolder() {
        return new File(SettingsHelper.getOutputFolder(this));
    }

    @Override
    protected String screenTitle() {
        return "My Black White Pics";
    }
}
