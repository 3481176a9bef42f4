/*
 * Closes a dialog and ends the flow: as CustomDialog's close callback, it dismisses the given
 * dialog and then finishes the AlertDialogController it was built with.
 */
package com.alibaba.security.biometrics.build;

import android.app.Dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DialogCloseAdapter implements CustomDialog.DialogCloseCallback {
    private static transient IpChange $ipChange;

    public final AlertDialogController presenter;

    public DialogCloseAdapter(AlertDialogController alertDialogController) {
        this.presenter = alertDialogController;
    }

    @Override
    public void dismissDialogAndExit(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172054")) {
            ipChange.ipc$dispatch("172054", new Object[]{this, dialog});
            return;
        }
        // A null dialog is skipped, but the presenter is still finished afterwards.
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialogController.finishPresenter(this.presenter);
    }
}
