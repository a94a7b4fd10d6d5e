/*
 * Wraps one reusable ProgressDialog. show creates the dialog on first use and afterwards only
 * updates its message. A cancel, such as the back key, is passed on to an optional
 * DismissListener.
 */
package com.misaza.editvideo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.misaza.editvideo.R;

public class LoadingDialog {

    private ProgressDialog dialog;
    private DismissListener listener;

    public void show(Context context) {
        // Uses the loading text from the app's resources as the message.
        show(context, context.getString(R.string.dialog_loading));
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public void show(Context context, String message) {
        // The context from the first call is kept for every later show.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
        } else {
            dialog.setMessage(message);
        }

        // Touches outside do not close the dialog. Only a cancel reaches onDialogCancel; dismiss()
        // does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this::onDialogCancel);
        dialog.show();
    }

    private void onDialogCancel(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface DismissListener {
        void onCancel();
    }
}
