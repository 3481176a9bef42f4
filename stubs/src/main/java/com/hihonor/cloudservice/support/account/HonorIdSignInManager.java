// Stand-in for the Honor ID SDK's HonorIdSignInManager (com.hihonor.cloudservice.support.account): only the members that the program calls.
// The Honor ID service is not had here: every sign-in fails with an ApiException and no sign-in screen can be opened.
package com.hihonor.cloudservice.support.account;

import android.app.Activity;
import android.content.Intent;

import com.hihonor.cloudservice.common.ApiException;
import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.account.result.SignInAccountInfo;
import com.hihonor.cloudservice.tasks.Task;

/** Signs in with the Honor ID of the device. */
public class HonorIdSignInManager {
    /** Status code of the stand-in's failures: the service is missing. */
    public static final int STATUS_SERVICE_MISSING = -1;

    private final Activity activity;
    private final SignInOptions options;

    private HonorIdSignInManager(Activity activity, SignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public static HonorIdSignInManager getService(Activity activity, SignInOptions options) {
        return new HonorIdSignInManager(activity, options);
    }

    /** Reads the result of the sign-in screen; without the service it is a failure. */
    public static Task<SignInAccountInfo> parseAuthResultFromIntent(int resultCode, Intent data) {
        return Task.forException(new ApiException(STATUS_SERVICE_MISSING, "Honor ID service is not available"));
    }

    /** Signs in without a screen; without the service it is a failure. */
    public Task<SignInAccountInfo> silentSignIn() {
        return Task.forException(new ApiException(STATUS_SERVICE_MISSING, "Honor ID service is not available"));
    }

    /** The sign-in screen to open; null, since the service is missing. */
    public Intent getSignInIntent() {
        return null;
    }
}
