/* Stand-in for the sign-in SDK's page helper: the progress dialog, alerts and the soft keyboard of one page. */
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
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

    @Override
    public void alert(Activity activity, String title, View view, String positiveText,
                      DialogInterface.OnClickListener positiveListener, String negativeText,
                      DialogInterface.OnClickListener negativeListener, boolean cancelable,
                      DialogInterface.OnCancelListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelable(cancelable)
                .setOnCancelListener(cancelListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.show();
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
