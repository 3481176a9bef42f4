/*
 * Owns at most one loading dialog per activity, creating it lazily on the first show and reusing
 * it for later show and dismiss calls. show and dismiss do nothing once the activity is null or
 * destroyed. release drops the dialog, so the next show builds a new one.
 */
package me.ele.shopdetailv2.utils;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoadingDialogHelper {
    private static transient IpChange $ipChange;
    protected Activity activity;
    private EleBaoLoadingDialog dialog;

    static {
        ReportUtil.addClassCallTime(-1913504418);
    }

    public LoadingDialogHelper(Activity activity2) {
        this.activity = activity2;
    }

    public void show() {
        IpChange $ipChange = LoadingDialogHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1389")) {
            $ipChange.ipc$dispatch("1389", new Object[]{this});
        } else if (this.activity != null && !this.activity.isDestroyed()) {
            // The dialog is created only once and kept, so repeated show calls reuse one dialog
            // instead of stacking new ones.
            if (this.dialog == null) {
                this.dialog = new EleBaoLoadingDialog(this.activity);
            }
            this.dialog.show();
        }
    }

    public void dismiss() {
        IpChange $ipChange = LoadingDialogHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1375")) {
            $ipChange.ipc$dispatch("1375", new Object[]{this});
        } else if (this.dialog != null && this.activity != null && !this.activity.isDestroyed()) {
            this.dialog.dismiss();
        }
    }

    public void release() {
        IpChange $ipChange = LoadingDialogHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1368")) {
            $ipChange.ipc$dispatch("1368", new Object[]{this});
        } else if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }
}
