/*
 * Request-scoped helper whose activity is injected by the widget component; it lazily builds a
 * transparent loading dialog and shows, hides or releases it.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import javax.inject.Inject;

import me.ele.o.registry.scope.RequestScope;

@RequestScope
public class TransparentLoadingHelper {

    @Inject
    protected Activity activity;

    private TransparentLoadingDialog loadingDialog;

    public void show() {
        if (loadingDialog == null) {
            // The activity must be injected before the first show, because the dialog is built
            // from it once and reused until release.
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
