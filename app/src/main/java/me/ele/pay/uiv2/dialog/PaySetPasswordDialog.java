/*
 * Prompts the user to set a payment password, and both buttons cancel the current transaction. One
 * button then opens the given URL through the web intent action. The other first posts
 * WONT_SET_PASSWORD. Cancelling the dialog cancels the payment.
 */
package me.ele.pay.uiv2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import me.ele.pay.PayEvent;
import me.ele.pay.PayManager;
import me.ele.pay.TrackingHelper;

public class PaySetPasswordDialog implements DialogInterface.OnCancelListener {
    private Context context;

    public PaySetPasswordDialog(Context context) {
        this.context = context;
    }

    public void showSetPasswordDialog(final String url) {
        new AlertDialog.Builder(context)
                .setTitle("请设置支付密码")
                .setMessage("未设置支付密码无法使用账户余额支付")
                .setOnCancelListener(this)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayManager.cancelTransaction();
                        // The transaction is already cancelled when the page opens, and the page
                        // is started from the context given at construction.
                        context.startActivity(new Intent("me.ele.intent.action.WEB").putExtra("url", url));
                        TrackingHelper.sendEvent("1480");
                    }
                })
                .setNegativeButton("继续支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posted before cancelling, so listeners get the refusal event ahead of
                        // the transaction cancel.
                        PayManager.postEvent(PayEvent.EventType.WONT_SET_PASSWORD);
                        PayManager.cancelTransaction();
                        TrackingHelper.sendEvent("1479");
                    }
                })
                .show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached by a back press or an outside touch, since the builder leaves the dialog
        // cancelable.
        PayManager.cancelPayment();
    }
}
