/* Stand-in for the sign-in SDK's dialog helper: shows and hides a page's progress dialog and shows alerts. */
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

public interface IDialogHelper {

    void showProgressDialog(Activity activity, String message, boolean cancelable);

    void dismissProgressDialog();

    /** An alert showing view under title, with a positive and, when negativeText is set, a negative button. */
    void alert(Activity activity, String title, View view, String positiveText,
               DialogInterface.OnClickListener positiveListener, String negativeText,
               DialogInterface.OnClickListener negativeListener, boolean cancelable,
               DialogInterface.OnCancelListener cancelListener);
}
