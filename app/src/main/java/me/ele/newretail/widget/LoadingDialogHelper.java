package me.ele.newretail.widget;

import android.app.Activity;

import javax.inject.Inject;

import me.ele.o.registry.scope.RequestScope;

/**
 * Holds one loading dialog per request scope. It is created on first show and reused. dismiss() keeps
 * it, and release() drops it so the next show builds a new one.
 */
@RequestScope
public class LoadingDialogHelper {

    @Inject
    protected Activity activity;

    private TransparentLoadingDialog loadingDialog;

    public void show() {
        if (loadingDialog == null) {
            loadingDialog = new TransparentLoadingDialog(activity);
        }
        loadingDialog.show();
    }

    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void release() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
