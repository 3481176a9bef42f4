/*
 * Builds and shows an alert telling the user that balance payment is locked and offering to reset
 * the password. What happens on close, cancel or confirm is left entirely to the three listeners
 * the caller passes in.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AccountLockedDialog {

    private static transient IpChange $ipChange;

    /**
     * Private, so the class is used only through its static method.
     */
    private AccountLockedDialog() {
    }

    @NonNull
    public static void showAccountLockedDialog(@NonNull Context context, @NonNull View.OnClickListener closeOnClickListener, @NonNull DialogInterface.OnClickListener cancelOnClickListener, @NonNull DialogInterface.OnClickListener okOnClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32745")) {
            change.ipc$dispatch("32745", new Object[]{context, closeOnClickListener, cancelOnClickListener, okOnClickListener});
            return;
        }
        AlertDlg dlg = new AlertDlg(context);
        // The close listener receives a View click from the close control, while the two buttons
        // receive DialogInterface clicks.
        dlg.setTitle("账户余额被锁定")
                .setMessage("您的账户余额支付功能暂时锁定，重置支付密码后可以立即解锁，是否前去重置？")
                .setCloseListener(closeOnClickListener)
                .setNegativeButton("取消", cancelOnClickListener)
                .setPositiveButton("去重置", okOnClickListener);
        dlg.show();
    }
}
