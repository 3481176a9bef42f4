/*
 * Shows an alert for a wrong payment password along with the number of retries left. Handling for
 * close, forgot-password and retry is left to the listeners the caller passes in.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PasswordErrorDialog {

    private static transient IpChange $ipChange;

    /**
     * Private, so only the static method is used.
     */
    private PasswordErrorDialog() {
    }

    @NonNull
    public static void showPasswordErrorDialog(@NonNull Context context, int retryCount, @NonNull View.OnClickListener closeOnClickListener, @NonNull DialogInterface.OnClickListener forgetPasswordOnClickListener, @NonNull DialogInterface.OnClickListener okOnClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32786")) {
            change.ipc$dispatch("32786", new Object[]{context, retryCount, closeOnClickListener, forgetPasswordOnClickListener, okOnClickListener});
            return;
        }

        // The count is inserted as given, so 2 gives 密码错误，还可以重试2次; zero or negative values are not
        // checked.
        String message = "密码错误，还可以重试" + retryCount + "次";

        AlertDlg dlg = new AlertDlg(context);
        // The negative button is forgot-password and the positive button is re-enter; the close
        // control takes a separate View listener.
        dlg.setTitle("密码错误")
                .setMessage(message)
                .setCloseListener(closeOnClickListener)
                .setNegativeButton("忘记密码", forgetPasswordOnClickListener)
                .setPositiveButton("重新输入", okOnClickListener);
        dlg.show();
    }
}
