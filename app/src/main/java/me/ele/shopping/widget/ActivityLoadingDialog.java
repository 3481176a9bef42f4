/*
 * Lazily creates one EleBaoLoadingDialog for the wrapped activity and shows or dismisses it only
 * while that activity is non-null and not destroyed. hide keeps the dialog for reuse, while
 * release dismisses it whatever the activity's state and drops it, so the next show builds a new
 * one.
 */
package me.ele.shopping.widget;

import android.app.Activity;

/**
 * 带activity的loadingdialog
 */
public class ActivityLoadingDialog {

    protected Activity activity;

    private EleBaoLoadingDialog loadingDialog;

    public ActivityLoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity != null && !activity.isDestroyed()) {
            if (loadingDialog == null) {
                loadingDialog = new EleBaoLoadingDialog(activity);
            }
            loadingDialog.show();
        }
    }

    public void hide() {
        if (loadingDialog != null) {
            if (activity != null && !activity.isDestroyed()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void release() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
