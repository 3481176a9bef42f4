/*
 * Shows a one-button message dialog and reports the button press through the DialogCallback given
 * at construction. The dialog cannot be closed by a back press or an outside touch, so the button
 * is its only exit.
 */
package me.ele.pay.uiv2.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import me.ele.pay.callback.DialogCallback;

public class MessageDialogHelper {
    private DialogCallback callback;


    public MessageDialogHelper(DialogCallback callback) {
        this.callback = callback;
    }

    public void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback is allowed; the button then only closes the dialog.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
