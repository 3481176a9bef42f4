/*
 * Runs Weibo single sign-on and turns its result into an SNSSignInAccount for the login flow. The
 * static create method records the app key and redirect URL, installs the Weibo SDK with them and
 * the SCOPE permissions, and returns a helper. auth builds an SsoHandler for the activity and
 * starts authorization with an AuthListener. The host must then pass its onActivityResult to this
 * helper so the handler can deliver the result. AuthListener reports success, cancel or failure to
 * a SNSSignInListener.
 */
package com.taobao.android.sns4android.weibo;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;

public class WeiboSignInHelper extends SNSSignInAbstractHelper {

    public static final String TAG = "login.weibo";

    public static String SNS_TYPE = "weibo";

    /**
     * Static, so every helper shares the values from the latest create call.
     */
    private static String mAppId;
    private static String mCallback;
    /**
     * Comma-separated permission list handed to AuthInfo when the SDK is installed.
     */
    private static String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";
    private WeiboSignInHelper() {

    }
    private boolean isBindMode = false;

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }
    /**
     * Replaced on each auth call, so only the latest authorization receives forwarded activity
     * results.
     */
    private SsoHandler mSsoHandler;

    /**
     *
     * WeiboSignInHelper constructor.
     * @param appKey         appKey
     * @param redirectUrl    回调地址
     */
    public static WeiboSignInHelper create(String appKey, String redirectUrl) {
        WeiboSignInHelper.mAppId = appKey;
        WeiboSignInHelper.mCallback = redirectUrl;
        // The SDK is installed again on every create call, always with the application context
        // rather than an activity.
        WbSdk.install(DataProviderFactory.getApplicationContext(),
                new AuthInfo(DataProviderFactory.getApplicationContext(), mAppId, mCallback, SCOPE));
        return new WeiboSignInHelper();
    }

    @Override
    public void signIn(final Activity activity) {
        // Uses the helper's inherited snsSignInListener, which is set outside this class.
        auth(activity, snsSignInListener);
    }

    @Override
    public void signIn(Fragment fragment){
        // A null fragment, or one not attached to an activity, starts nothing and reports nothing.
        if(fragment != null && fragment.getActivity() != null){
            signIn(fragment.getActivity());
        }
    }

    @Override
    public void auth(Activity activity, SNSSignInListener listener) {
        // With a null activity no handler is created and no listener is called.
        if (activity != null) {
            mSsoHandler = new SsoHandler(activity);
            mSsoHandler.authorize(new AuthListener(activity, listener));
        }
    }

    @Override
    public void signOut(Activity activity) {

    }

    @Override
    public void signOut(Fragment fragment) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before any auth call are dropped.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    // 微博认证授权回调类。
    // SSO 授权时，需要在 {link #onActivityResult} 中调用 {link SsoHandler#authorizeCallBack} 回调。
    class AuthListener implements WbAuthListener {
        Activity activity;
        SNSSignInListener listener;

        public AuthListener(Activity activity, SNSSignInListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
            // The result is handled on the main thread through MainThreadExecutor, so the listener
            // is called there.
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A null or invalid token ends silently: no success, error or cancel is
                    // reported.
                    if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()) {
                        final SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
                        snsSignInAccount.token = oauth2AccessToken.getToken();
                        snsSignInAccount.userId = oauth2AccessToken.getUid();
                        snsSignInAccount.snsType = SNS_TYPE;
                        if (listener != null) {
                            listener.onSucceed(activity, null, snsSignInAccount);
                        }
                    }
                }
            });
        }

        @Override
        public void cancel() {
            // Cancel and failure go to the helper's snsSignInListener, not the listener passed to
            // auth, and run on the SDK's calling thread.
            if (snsSignInListener != null) {
                snsSignInListener.onCancel(activity, null, SNS_TYPE);
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage e) {
            if (snsSignInListener != null) {
                // Always reports code -1 together with the SDK's error message.
                snsSignInListener.onError(activity, null, SNS_TYPE, -1, e.getErrorMessage());
            }
        }
    }
}
