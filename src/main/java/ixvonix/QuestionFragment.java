/*
 * Shows a yes/no dialog whose message travels in the fragment arguments. A caller creates it with
 * newInstance, attaches a listener with setOnResultListener, then shows it. Each button forwards
 * to the listener when one is set.
 */
package ixvonix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Yes/no confirmation. OK calls onOk, Cancel (or dismissing) calls onCancel.
 */
public class QuestionFragment extends DialogFragment {
    /**
     * Key under which newInstance stores the message and onCreateDialog reads it back.
     */
    private static final String ARG_MESSAGE = "message";
    /**
     * Held only in this field, not in the arguments, so it must be set on the instance that is
     * shown. While it is null the buttons just close the dialog.
     */
    private OnResultListener mOnResultListener;

    public interface OnResultListener {
        void onOk();

        void onCancel();
    }

    /**
     * Use this rather than the constructor, because onCreateDialog expects the arguments bundle
     * that only this method sets.
     */
    public static QuestionFragment newInstance(String message) {
        QuestionFragment dialog = new QuestionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() returns the bundle set by newInstance; a fragment built any other way has
        // none.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnResultListener != null) {
                            mOnResultListener.onOk();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnResultListener != null) {
                            mOnResultListener.onCancel();
                        }
                    }
                })
                .create();
    }
}
