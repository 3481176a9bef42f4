/*
 * Shows a wrong-password dialog whose buttons post PayManager events that steer the flow. Retrying
 * asks for the password again. The second button either requests a reset or cancels the
 * transaction, depending on whether a forget URL exists. Cancelling the dialog cancels the
 * payment.
 */
package me.ele.pay.uiv2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import me.ele.pay.PayEvent;
import me.ele.pay.PayManager;
import me.ele.pay.TrackingHelper;

public class PayPasswordIncorrectDialog implements DialogInterface.OnCancelListener {
    private Context context;

    public PayPasswordIncorrectDialog(Context context) {
        this.context = context;
    }

    public void showIncorrectPasswordDialog(String message,
                                            final String forgetUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("密码错误")
                .setMessage(message)
                .setOnCancelListener(this)
                .setPositiveButton("重新输入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The forget URL is passed even on retry, and it may be null here.
                        TrackingHelper.sendEvent("1482");
                        //  when click this button, notify that the password needs to be entered again
                        PayManager.postEventWithData(PayEvent.EventType.NEED_ENTER_PASSWORD, forgetUrl);
                    }
                });

        // A null URL leaves no reset target, so the second button falls back to plain cancellation
        // of the transaction.
        if (forgetUrl != null) {
            builder.setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TrackingHelper.sendEvent("1481");
                    //  when click this button, means want to reset password
                    PayManager.postEventWithData(PayEvent.EventType.NEED_RESET_PASSWORD, forgetUrl);
                }
            });
        } else {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TrackingHelper.sendEvent("1483");
                    //  when click this button, the pay should be cancel.
                    PayManager.cancelTransaction();
                }
            });
        }
        // Builder.show creates and shows the dialog in one step; the dialog stays cancelable, so a
        // back press reaches onCancel.
        builder.show();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog ends the whole payment, unlike the cancel button, which only
        // cancels the transaction.
        PayManager.cancelPayment();
    }

}
