/*
 * Asks the user to confirm leaving the checkout while the order is still unpaid, and passes each
 * button press to a listener supplied by the caller.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

public class ExitConfirmDialog {

    private ExitConfirmDialog() {
    }

    public static void show(@NonNull Context context,
                            @NonNull DialogInterface.OnClickListener onCancelClickListener,
                            @NonNull DialogInterface.OnClickListener onConfirmClickListener
    ) {
        // "Continue paying" is the positive button and fires onCancelClickListener. "Confirm
        // leaving" is the negative button and fires onConfirmClickListener. The close control is
        // hidden.
        new AlertDlg(context).setTitle("确认离开收银台吗？")
             .setMessage("当前订单未完成支付，请尽快支付")
             .setPositiveButton("继续支付", onCancelClickListener)
             .setNegativeButton("确认离开", onConfirmClickListener)
             .setCloseVisible(false)
             .show();
    }
}
