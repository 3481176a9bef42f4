/*
 * Callbacks reporting how a third-party sign-in ended: success with the signed-in account,
 * cancellation, or error with a code and message.
 */
package com.taobao.android.sns4android;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.model.SNSSignInAccount;

public interface SNSSignInListener {
    void onSucceed(Activity activity, Fragment fragment, SNSSignInAccount account);
    void onCancel(Activity activity, Fragment fragment, String thirdPartyName);
    void onError(Activity activity, Fragment fragment, String thirdPartyName, int code, String msg);
}
