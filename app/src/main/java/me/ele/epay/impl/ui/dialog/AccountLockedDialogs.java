/*
 * Builds and shows a fixed-text alert for a locked account balance. The caller's three listeners
 * are wired to the close control, the negative button and the positive button. No state is kept,
 * so each call creates and shows a new dialog.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

public class AccountLockedDialogs {
    /**
     * Private constructor stops instances, since the class only holds a static helper.
     */
    private AccountLockedDialogs() {}

    /**
     * Show a dialog indicates the account is locked.
     */
    @NonNull
    public static void showAccountLockedDialog(@NonNull Context context,
                                               @NonNull View.OnClickListener closeOnClickListener,
                                               @NonNull DialogInterface.OnClickListener cancelListener,
                                               @NonNull DialogInterface.OnClickListener confirmListener
    ) {
        final AlertDlg dlg = new AlertDlg(context);
        dlg.setTitle("账户余额被锁定")
                .setMessage("您的账户余额支付功能暂时锁定，重置支付密码后可以立即解锁，是否前去重置？")
                .setCloseListener(closeOnClickListener)
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("去重置", confirmListener);
        dlg.show();
    }
}
