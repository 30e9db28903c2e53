/*
 * Builds the app's standard error dialog, an alert with a fixed error title, one message resource
 * and a single neutral OK button.
 */
package studio.beldarex.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alnonix.perfect.photoeditor.R;

import java.util.List;

public class ErrorDialogs {

  static int outerIndex, middleIndex, innerIndex;
  static List<String> parts = null;
  static int[] keys = null;

  /**
   * The dialog is only created, not shown, so the caller must call show() on it.
   */
  public static Dialog makeError(Context context, int msgId, DialogInterface.OnClickListener onOk) {
    return new AlertDialog.Builder(context).setTitle(R.string.error)
        .setMessage(msgId)
        .setNeutralButton(android.R.string.ok, onOk)
        .create();
  }
}
