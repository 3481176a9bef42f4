// Stand-in for the account SDK's base of third-party sign-in providers (com.ali.user.open.oauth.base):
// only the members that the program's providers override.
package com.ali.user.open.oauth.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthCallback;

import java.util.Map;

/** A third-party sign-in: starts it, tells its result, and signs out. */
public abstract class BaseOauthServiceProviderImpl {
    /** Starts the sign-in on the given site; the result reaches the callback. */
    public abstract void oauth(Activity activity, String site, AppCredential appCredential, Map<String, String> requestParams, OauthCallback callback);

    /** Whether the address is the provider's sign-in page. */
    public boolean isLoginUrl(String url) {
        return false;
    }

    /** Whether the provider's app is installed and can sign in. */
    public boolean isAppAuthSurpport(Context context) {
        return false;
    }

    public void logout(Context context, String params) {
    }

    /** Passes on the result of the screen that the sign-in opened. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
