/*
 * Offers a static helper that tells the user the order has timed out and must be placed again. It
 * uses a dialog with a close control and a single acknowledging button.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

public class OrderTimeoutDialog {

    private OrderTimeoutDialog() {
    }

    public static void showOrderTimeoutDialog(@NonNull final Context context,
                                              @NonNull final View.OnClickListener onCloseBtnClickListener,
                                              @NonNull final DialogInterface.OnClickListener cancelOrder) {
        final AlertDlg alertDlg = new AlertDlg(context);
        // Two separate callbacks are wired: the close control fires the View listener, while the
        // positive button fires cancelOrder as a DialogInterface listener.
        alertDlg.setTitle("")
                .setMessage("订单已超时，请重新下单")
                .setCloseListener(onCloseBtnClickListener)
                .setPositiveButton("知道了", cancelOrder);
        alertDlg.show();
    }

}
