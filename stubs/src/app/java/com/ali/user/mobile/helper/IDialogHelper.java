/* Stand-in for the sign-in SDK's dialog helper: shows and hides a page's progress dialog. */
package com.ali.user.mobile.helper;

import android.app.Activity;

public interface IDialogHelper {

    void showProgressDialog(Activity activity, String message, boolean cancelable);

    void dismissProgressDialog();
}
