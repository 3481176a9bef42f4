/*
 * Shows and hides one transparent loading dialog over the injected Activity, creating it lazily on
 * the first showLoading, so injection must happen before that call.
 */
package me.ele.newretail.widget;

import android.app.Activity;

import javax.inject.Inject;

import me.ele.j.reflect.scope.ModuleScope;

@ModuleScope
public class LoadingController {
    @Inject
    protected Activity activity;

    private TransparentLoadingDialog loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new TransparentLoadingDialog(activity);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike hideLoading, this drops the reference, so the next showLoading builds a fresh dialog.
     */
    public void release() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
