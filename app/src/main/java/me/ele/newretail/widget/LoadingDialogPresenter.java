/*
 * Lazily creates one TransparentLoadingDialog for the injected Activity and reuses it across show
 * and hide calls; release dismisses it and drops the reference, so the next show builds a fresh
 * dialog.
 */
package me.ele.newretail.widget;

import android.app.Activity;

import javax.inject.Inject;

import me.ele.m.scope.PerModuleScope;

@PerModuleScope
public class LoadingDialogPresenter {

    @Inject
    protected Activity activity;

    private TransparentLoadingDialog loadingDialog;

    public void show() {
        if (loadingDialog == null) {
            loadingDialog = new TransparentLoadingDialog(activity);
        }
        loadingDialog.show();
    }

    public void hide() {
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
