/*
 * Shows a dialog saying a payment method is locked, with an optional reset choice, and turns each
 * choice into PayManager events and calls. Ignoring the lock posts WONT_RESET_PASSWORD and then
 * either confirms through the callback or cancels the transaction. Choosing reset posts
 * NEED_RESET_PASSWORD with the URL and cancels the transaction. Cancelling the dialog itself
 * cancels the payment.
 */
package me.ele.pay.uiv2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import me.ele.pay.PayEvent;
import me.ele.pay.PayManager;
import me.ele.pay.TrackingHelper;
import me.ele.pay.callback.DialogCallback;

public class PasswordLockDialog implements DialogInterface.OnCancelListener {
    private Context context;
    private DialogCallback callback;

    public PasswordLockDialog(Context context, DialogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void showLockedDialog(String errPayName, String message,
                                 final String resetUrl, final boolean notifyCallbackWhenIgnore) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(errPayName + "被锁定")
                .setMessage(message)
                .setNegativeButton(resetUrl == null ? "确定" : "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayManager.postEvent(PayEvent.EventType.WONT_RESET_PASSWORD);
                        // The caller's flag decides whether ignoring the lock continues through
                        // onConfirm or ends the transaction.
                        notifyResetResult(notifyCallbackWhenIgnore);
                        TrackingHelper.sendEvent("1484");
                    }
                });
        if (resetUrl != null) {
            builder.setPositiveButton("去重置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PayManager.postEventWithData(PayEvent.EventType.NEED_RESET_PASSWORD, resetUrl);
                    notifyResetResult(false);
                    TrackingHelper.sendEvent("1485");
                }
            });
        }
        builder.setOnCancelListener(this);
        builder.create()
                .show();
    }

    private void notifyResetResult(boolean ok) {
        if (ok) {
            if (callback != null) {
                callback.onConfirm();
            }
        } else {
            // Taken when the user goes to reset, and when ignoring the lock is not meant to
            // continue.
            PayManager.cancelTransaction();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PayManager.cancelPayment();
    }
}
