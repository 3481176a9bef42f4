/*
 * Shows a dialog for a locked account and turns the user's choice into pay-dispatcher events and a
 * final outcome. Each button first posts a reset-related event, then settles the flow through
 * handleResetResult, then records an analytics event; dismissing the dialog without a button goes
 * through onCancel instead.
 */
package me.ele.pay.uiv2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import me.ele.pay.AnalyticsTracker;
import me.ele.pay.PayCallbackEvent;
import me.ele.pay.PayDispatcher;
import me.ele.pay.callback.PayResultListener;

public class AccountLockedDialog implements DialogInterface.OnCancelListener {

    private Context context;
    private PayResultListener callback;

    public AccountLockedDialog(Context context, PayResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void showLockedDialog(String userName, String message, final String resetPasswordUrl, final boolean cancelOnReset) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(userName + "被锁定").setMessage(message)
                .setNegativeButton(resetPasswordUrl == null ? "确定" : "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayDispatcher.postEvent(PayCallbackEvent.EventType.WONT_RESET_PASSWORD);
                        handleResetResult(cancelOnReset);
                        AnalyticsTracker.trackEvent("1484");
                    }
                });
        if (resetPasswordUrl != null) {
            builder.setPositiveButton("去重置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PayDispatcher.postEvent(PayCallbackEvent.EventType.NEED_RESET_PASSWORD, resetPasswordUrl);
                    // Passes false, so going to reset always ends in onTransactCancelled, whatever
                    // cancelOnReset was.
                    handleResetResult(false);
                    AnalyticsTracker.trackEvent("1485");
                }
            });
        }
        // Back or outside dismissal calls onPayCancelled, which differs from the negative button's
        // path.
        builder.setOnCancelListener(this);
        builder.create().show();
    }

    /**
     * True reports success through callback.onConfirmed; false cancels the transaction through
     * PayDispatcher.
     */
    private void handleResetResult(boolean cancelOnReset) {
        if (cancelOnReset) {
            // With a null callback, nothing is reported.
            if (callback != null) {
                callback.onConfirmed();
            }
        } else {
            PayDispatcher.onTransactCancelled();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PayDispatcher.onPayCancelled();
    }
}
