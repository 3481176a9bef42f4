/*
 * Holds one loading dialog for an Activity, created on first show and reused, and shows or
 * dismisses it only while that Activity is not destroyed.
 */
package me.ele.shopdetailv2.utils;

import android.app.Activity;

public class LoadingDialogController {

    private EleBaoLoadingDialog loadingDialog;

    protected Activity activity;

    public LoadingDialogController(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new EleBaoLoadingDialog(activity);
        }
        loadingDialog.show();
    }

    public void dismiss() {
        if (loadingDialog != null && activity != null && !activity.isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dismisses even if the activity is gone, then drops the dialog so a later show builds a new
     * one.
     */
    public void release() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
