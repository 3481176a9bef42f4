/* Stand-in for the sign-in SDK's page helper: the progress dialog and the soft keyboard of one page. */
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityUIHelper implements IDialogHelper {

    private final Activity activity;
    private ProgressDialog progressDialog;

    public ActivityUIHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showProgressDialog(Activity activity, String message, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, message, true, cancelable);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void hideInputMethod() {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
