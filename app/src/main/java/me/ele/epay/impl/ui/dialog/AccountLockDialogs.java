/*
 * Builds and shows an alert that the account balance payment is locked, offering to reset the
 * payment password, and wires the caller's close, cancel and go-reset callbacks onto an AlertDlg.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

public class AccountLockDialogs {

    /**
     * The private constructor keeps this a holder of static methods only.
     */
    private AccountLockDialogs() {
    }

    @NonNull
    public static void showAccountLocked(@NonNull final Context context,
                                         @NonNull final View.OnClickListener closeClickListener,
                                         @NonNull final DialogInterface.OnClickListener negativeButtonListener,
                                         @NonNull final DialogInterface.OnClickListener positiveButtonListener) {
        final AlertDlg dlg = new AlertDlg(context);
        // Each setter returns the dialog, so the whole setup chains before the single show call
        // below.
        dlg.setTitle("账户余额被锁定")
                .setMessage("您的账户余额支付功能暂时锁定，重置支付密码后可以立即解锁，是否前去重置？")
                .setCloseListener(closeClickListener)
                .setNegativeButton("取消", negativeButtonListener)
                .setPositiveButton("去重置", positiveButtonListener);
        dlg.show();
    }
}
