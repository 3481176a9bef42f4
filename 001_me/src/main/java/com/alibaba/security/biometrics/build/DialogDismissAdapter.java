/*
 * Handles CustomDialog's dismiss callback by closing only the dialog, leaving the held
 * AlertDialogController running, unlike the close adapter, which also finishes it.
 */
package com.alibaba.security.biometrics.build;

import android.app.Dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DialogDismissAdapter implements CustomDialog.DialogDismissListener {
    private static transient IpChange $ipChange;

    public final AlertDialogController presenter;

    public DialogDismissAdapter(AlertDialogController alertDialogController) {
        this.presenter = alertDialogController;
    }

    @Override
    public void dismissDialog(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171935")) {
            ipChange.ipc$dispatch("171935", new Object[]{this, dialog});
            return;
        }
        // The dialog must be non-null here, since there is no null check before dismiss.
        dialog.dismiss();
    }
}
