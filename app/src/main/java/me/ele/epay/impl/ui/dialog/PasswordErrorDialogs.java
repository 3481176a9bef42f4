/*
 * Builds and shows a wrong-password alert whose message includes the caller's remaining retry
 * count. The close control and both buttons go to the given listeners, and each call creates a new
 * dialog.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

public class PasswordErrorDialogs {
    private PasswordErrorDialogs() {}

    /**
     * Show a dialog indicates payment password is wrong.
     */
    @NonNull
    public static void showPasswordErrorDialog(@NonNull Context context, int remain,
                                               @NonNull View.OnClickListener closeOnClickListener,
                                               @NonNull DialogInterface.OnClickListener cancelListener,
                                               @NonNull DialogInterface.OnClickListener confirmListener
    ) {
        // remain is concatenated unchecked, so 3 appears as 3, and zero or negative values appear
        // verbatim.
        final String message = "密码错误，还可以重试" + remain + "次";
        final AlertDlg dlg = new AlertDlg(context);
        dlg.setTitle("密码错误")
                .setMessage(message)
                .setCloseListener(closeOnClickListener)
                .setNegativeButton("忘记密码", cancelListener)
                .setPositiveButton("重新输入", confirmListener);
        dlg.show();
    }
}
