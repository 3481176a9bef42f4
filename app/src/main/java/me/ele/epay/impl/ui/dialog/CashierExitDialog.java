/*
 * Offers a static helper that asks the user to confirm leaving the cashier while the order is
 * unpaid. Each choice is handed to a listener supplied by the caller.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

public class CashierExitDialog {

    private CashierExitDialog() {
    }

    public static void showExitConfirmDialog(@NonNull Context context,
                                             @NonNull DialogInterface.OnClickListener payOrder,
                                             @NonNull DialogInterface.OnClickListener confirmToExit) {
        // The positive button (continue paying) runs payOrder and the negative button (confirm
        // leaving) runs confirmToExit. The close control is hidden, so only these two buttons are
        // offered.
        new AlertDlg(context)
                .setTitle("确认离开收银台吗？")
                .setMessage("当前订单未完成支付，请尽快支付")
                .setPositiveButton("继续支付", payOrder)
                .setNegativeButton("确认离开", confirmToExit)
                .setCloseVisible(false)
                .show();
    }

}
