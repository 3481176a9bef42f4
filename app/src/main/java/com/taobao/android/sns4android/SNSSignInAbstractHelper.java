package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * Base of the third-party sign-in helpers. A helper starts the platform's sign-in and reports the
 * outcome to snsSignInListener; platforms that need no result from another activity keep the
 * empty onActivityResult.
 */
public abstract class SNSSignInAbstractHelper {

    protected SNSSignInListener snsSignInListener;

    public void setSnsSignInListener(SNSSignInListener listener) {
        this.snsSignInListener = listener;
    }

    /** In bind mode the platform account is bound to the signed-in user instead of signing in. */
    public void setBindMode(boolean bindMode) {
    }

    public abstract void signIn(Activity activity);

    public void signIn(Fragment fragment) {
    }

    /** Asks the platform for authorisation only and hands the outcome to the given listener. */
    public void auth(Activity activity, SNSSignInListener listener) {
    }

    /** Like auth(activity, listener), with extra data for the platform's request. */
    public void auth(Activity activity, SNSSignInListener listener, JSONObject extData) {
        auth(activity, listener);
    }

    public void signOut(Activity activity) {
    }

    public void signOut(Fragment fragment) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
