package com.sixhandsapps.shapical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alnonix.perfect.photoeditor.R;

/** Stand-in for the "0" engine's utilities: the app it is built for, the ES 3 flag, the info box. */
public class Utils0 {
    public static AppName APP_NAME = AppName.CRYSTAL;
    public static boolean OPENGL_ES_3;

    public static void showInfoBox(Activity activity, String title, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, onOk).show();
    }
}
