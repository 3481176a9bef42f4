/*
 * Signs a user in with a Honor ID and hands back the resulting authorization code. oauth checks
 * its input, stores the site and callback in fields, and tries a silent sign-in first. When that
 * fails with status 55 or 31, it launches the interactive sign-in with REQUEST_CODE, whose result
 * onActivityResult handles. Both paths end in handleAuthSuccess or handleAuthFail, so a second
 * oauth call before the first finishes replaces the stored callback and site.
 */
package com.ali.user.open.oauth.honor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.open.core.trace.SDKLogger;
import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.base.BaseOauthServiceProviderImpl;
import com.hihonor.cloudservice.common.ApiException;
import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.hihonor.cloudservice.support.account.request.SignInOptionBuilder;
import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.account.result.SignInAccountInfo;
import com.hihonor.cloudservice.tasks.OnFailureListener;
import com.hihonor.cloudservice.tasks.OnSuccessListener;
import com.hihonor.cloudservice.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class HonorOauthServiceProviderImpl extends BaseOauthServiceProviderImpl {

    private static final String TAG = "Login.HonorOauthImpl";

    /**
     * Set by oauth and read by every result path, including the asynchronous listeners and
     * onActivityResult; it is never cleared after use.
     */
    private OauthCallback mOauthCallback;

    private String mSite;

    /**
     * onActivityResult ignores results carrying any other request code.
     */
    private final int REQUEST_CODE = 1001;

    @Override
    public boolean isLoginUrl(String url) {
        return false;
    }

    @Override
    public void logout(Context context, String each) {

    }

    @Override
    public void oauth(Activity context, String each, AppCredential appCredential, Map<String, String> requestParams, OauthCallback oauthCallback) {
        try {
            // Validation failures: 1001 for no Activity, 1002 for a missing credential or empty
            // appKey; any Throwable while starting sign-in is reported as 1005.
            if (context == null) {
                oauthCallback.onFail("honor", 1001, "activity is null");
                return;
            }
            if (appCredential == null) {
                oauthCallback.onFail("honor", 1002, "appCredential is null");
                return;
            }
            if (TextUtils.isEmpty(appCredential.appKey)) {
                oauthCallback.onFail("honor", 1002, "appCredential appkey is null");
                return ;
            }
            mSite = each;
            mOauthCallback = oauthCallback;
            silentSignIn(context, appCredential);
        } catch (Throwable e) {
            oauthCallback.onFail("honor", 1005, "honor oauth error:" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (REQUEST_CODE == requestCode) {
            // The parsed Task is read synchronously: on success its account goes to
            // handleAuthSuccess, otherwise its exception goes to handleAuthFail.
            Task<SignInAccountInfo> task = HonorIdSignInManager.parseAuthResultFromIntent(resultCode, intent);
            if (task.isSuccessful()) {
                // The sign in succeeded.
                SignInAccountInfo account = task.getResult();
                handleAuthSuccess(account);
            } else {
                // The sign in failed, try to analyze the reason from the returned data.
                Exception exception = task.getException();
                handleAuthFail(exception);
            }
        }
    }

    public void silentSignIn(final Activity activity, final AppCredential appCredential) {
        // Get the clientId of the application
        String appKey = appCredential.appKey;
        HonorIdSignInManager manager = HonorIdSignInManager
                .getService(activity, new SignInOptionBuilder(SignInOptions.DEFAULT_AUTH_REQUEST_PARAM)
                        .setClientId(appKey).createParams());
        // Use the silentSignIn method to try to silently login the user.
        Task<SignInAccountInfo> task = manager.silentSignIn();
        // These listeners run after oauth has returned, so anything thrown inside them is outside
        // oauth's catch block.
        task.addOnSuccessListener(new OnSuccessListener<SignInAccountInfo>() {
            @Override
            public void onSuccess(SignInAccountInfo signInAccountInfo) {
                // silentSignIn succeeded.
                handleAuthSuccess(signInAccountInfo);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // silent sign in failed
                if (((ApiException) e).getStatusCode() == 55 || ((ApiException) e).getStatusCode() == 31) {
                    jumpAuthorization(activity, appCredential);
                } else {
                    handleAuthFail(e);
                }

            }
        });
    }

    public void jumpAuthorization(final Activity activity, final AppCredential appCredential) {
        // Get the clientId of the application
        String appKey = appCredential.appKey;
        HonorIdSignInManager manager = HonorIdSignInManager
                .getService(activity, new SignInOptionBuilder(SignInOptions.DEFAULT_AUTH_REQUEST_PARAM)
                        .setClientId(appKey).createParams());
        // use the getSignInIntent method to get the intent
        Intent intent = manager.getSignInIntent();
        // A null sign-in intent is reported as failure 1003, and nothing is launched.
        if (intent == null) {
            SDKLogger.d(TAG, "Honor version too low");
            mOauthCallback.onFail("honor", 1003, "Honor version too low");
            return;
        }
        activity.startActivityFromChild(activity, intent, REQUEST_CODE);
    }

    private void handleAuthSuccess(SignInAccountInfo signInAccountInfo) {
        // Reported under the site passed to oauth, while failures always use the fixed "honor"
        // site.
        String authCode = signInAccountInfo.getAuthorizationCode();
        Map<String, Object> successResult = new HashMap<>();
        successResult.put("authCode", authCode);
        mOauthCallback.onSuccess(mSite, successResult);
    }

    private void handleAuthFail(Exception exception) {
        if (exception instanceof ApiException) {
            int code = ((ApiException) exception).getStatusCode();
            SDKLogger.e(TAG, "sign in failed : " + code);
            // Status 3002 becomes cancellation code 1004. Any other ApiException status becomes
            // 1003 with its status and message, and a non-ApiException becomes 1003 with its
            // message.
            if (3002 == code) {
                mOauthCallback.onFail("honor",1004,"honor oauth cancel");
            } else {
                mOauthCallback.onFail("honor", 1003, "honor oauth error code:" + code + " error msg:" + ((ApiException) exception).getStatusMessage());
            }
        } else {
            mOauthCallback.onFail("honor", 1003, "honor oauth error:" + exception.getMessage());
        }
    }
}
