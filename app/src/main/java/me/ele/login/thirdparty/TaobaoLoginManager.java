/*
 * Singleton that drives Taobao sign-in through the Taobao AppLink SDK and passes the resulting
 * token to LoginBiz. The Application and LoginBiz fields come from injection, and initSdk must run
 * before any auth request. Both login paths first check that the Taobao client is installed, and
 * otherwise only prompt installation. They then store a TaobaoAuthCallback in currentListener and
 * start SDK auth with request code 1001. onActivityResult maps the result code to that listener's
 * onSuccess, onCancel or onFailure, then clears it.
 */
package me.ele.login.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.applink.TBAppLinkParam;
import com.taobao.applink.TBAppLinkSDK;
import com.taobao.applink.exception.TBAppLinkException;
import com.taobao.applink.param.TBAuthParam;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.AnalyticsTracker;
import me.ele.ApiCallback;
import me.ele.ApiError2;
import me.ele.service.account.model.User;
import me.ele.Injectable;
import me.ele.ThirdPartyPlatform;
import me.ele.base.ServiceLocator;
import me.ele.base.config.LoginConfig;
import me.ele.login.biz.LoginBiz;
import me.ele.login.biz.api.SnsBindApi;
import me.ele.login.biz.callback.LoginCallbackBase;
import me.ele.login.biz.exception.CallbackException;
import me.ele.naivetoast.NaiveToast;

@Singleton
public class TaobaoLoginManager implements Injectable {

    /**
     * Message sent to callbacks when the SDK throws or the auth result signals failure.
     */
    private static final String TAOBAO_LOGIN_FAIL_MSG = "淘宝登陆失败";
    /**
     * Request code for auth; onActivityResult ignores results carrying any other code.
     */
    private static final int REQUEST_CODE_AUTH = 1001;
    /**
     * Auth result codes. CODE_OK equals Activity.RESULT_OK (-1) and CODE_CANCEL equals
     * RESULT_CANCELED (0), while -2 counts as failure. Any other code matches no case and only
     * clears the listener.
     */
    private static final int CODE_ERROR = -2;
    private static final int CODE_OK = -1;
    private static final int CODE_CANCEL = 0;
    private static final String TAOBAO_APP_KEY = "YOUR_TAOBAO_APP_KEY";

    /**
     * Set by initSdk and used by doAuth in both login paths. Their catch blocks handle only
     * TBAppLinkException, so initSdk has to come first.
     */
    private TBAppLinkSDK sdk;

    /**
     * Handler for the one pending auth request, either a TaobaoLoginListener or a
     * TaobaoBindListener. onActivityResult clears it after dispatching.
     */
    private TaobaoAuthCallback currentListener;

    @Inject
    protected Application application;

    @Inject
    protected LoginBiz loginBiz;

    /**
     * Set in onActivityResult for either listener type, and login reuses it in place of a new
     * doAuth while it is set. Only the outcomes of TaobaoLoginListener's exchange clear it.
     */
    private String accessToken;

    public TaobaoLoginManager() {}

    public static TaobaoLoginManager getInstance() {
        return ServiceLocator.getInstance(TaobaoLoginManager.class);
    }

    /**
     * Initializes the SDK singleton with the configured app id and this class's app key.
     */
    public void initSdk() {
        TBAppLinkParam param = new TBAppLinkParam(LoginConfig.TAOBAO_APP_ID, TAOBAO_APP_KEY, "", "");
        sdk = TBAppLinkSDK.getInstance();
        sdk.init(param);
    }

    /**
     * Checks for the Taobao client by asking PackageManager for its package info. A
     * NameNotFoundException means it is absent, and the method then returns false.
     */
    public boolean isTaobaoInstalled() {
        boolean isInstall = false;
        try {
            application.getPackageManager().getPackageInfo("com.taobao.taobao", 0);
            isInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstall;
    }

    /**
     * Only when the client is missing, this shows the warning toast (duration argument 3500) and
     * opens the store page for the package. NEW_TASK is required because the Application starts
     * the activity, and any launch exception is ignored.
     */
    public void promptInstall(String warn) {
        if (!isTaobaoInstalled()) {
            NaiveToast.makeText(application, warn, 3500).show();
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.taobao.taobao"));
                application.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Full Taobao login for an AuthResultCallback. Without the client it only prompts installation
     * and sends no callback. Otherwise onStart fires, then either a cached token goes straight to
     * the new TaobaoLoginListener, or doAuth starts the SDK flow whose result arrives in
     * onActivityResult. A TBAppLinkException reports the failure message, then onFinish.
     */
    public void login(Activity activity, AuthResultCallback callback) {
        if (isTaobaoInstalled()) {
            if (callback != null) {
                callback.onStart();
            }

            try {
                currentListener = new TaobaoLoginListener(callback);
                if(accessToken != null){
                    currentListener.onSuccess(accessToken);
                }else{
                    TBAuthParam param = new TBAuthParam(REQUEST_CODE_AUTH);
                    sdk.doAuth(activity, param);
                }
            } catch (TBAppLinkException e) {
                e.printStackTrace();

                if (callback != null){
                    callback.onError(TAOBAO_LOGIN_FAIL_MSG);
                    callback.onFinish();
                }
            }
        } else {
            promptInstall("请先安装淘宝客户端");
        }
    }

    /**
     * Binds Taobao to an existing user. After the install check it stores a TaobaoBindListener and
     * always requests a new token, ignoring the cache. An SDK exception ends with the failure
     * message and onCancel, the end signal of this callback type.
     */
    public void loginWithUser(Activity activity, @NonNull User user, LoginResultCallback callback) {
        if (isTaobaoInstalled()) {
            try {
                currentListener = new TaobaoBindListener(user, callback);
                TBAuthParam param = new TBAuthParam(REQUEST_CODE_AUTH);
                sdk.doAuth(activity, param);
            } catch (TBAppLinkException e) {
                e.printStackTrace();

                if (callback != null){
                    callback.onError(TAOBAO_LOGIN_FAIL_MSG);
                    callback.onCancel();
                }
            }
        } else {
            promptInstall("请先安装淘宝客户端");
        }
    }

    public void bindAccount(@NonNull User user, final BindResultCallback callback) {
        final ThirdPartyPlatform.PlatformType type = ThirdPartyPlatform.PlatformType.TAOBAO;
        // 5 is the platform code for Taobao
        loginBiz.submitCode(String.valueOf(user.getUserId()), 5, new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(type);
                }
            }

            @Override
            protected void onError(ApiError2 error) {
                if (callback != null) {
                    callback.onError(error.readableMessage());
                }
            }
        });
    }

    /**
     * Handles only request code 1001. On CODE_OK the "result" extra is cached as the token before
     * the listener runs, so a later login can reuse it. The listener is cleared whatever the
     * result code; for example, code 0 calls onCancel and then drops it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_AUTH && currentListener != null) {
            switch (resultCode) {
                case CODE_OK:{
                    accessToken = data.getStringExtra("result");
                    currentListener.onSuccess(accessToken);
                    break;
                }
                case CODE_CANCEL: {
                    currentListener.onCancel();
                    break;
                }
                case CODE_ERROR: {
                    currentListener.onFailure();
                    break;
                }
            }
            currentListener = null;
        }
    }

    /**
     * Outcome callbacks for one auth request. They are called from onActivityResult, or from login
     * directly when a token is cached.
     */
    public interface TaobaoAuthCallback{
        void onFailure();

        void onSuccess(String token);

        void onCancel();
    }

    /**
     * Handles auth for loginWithUser by exchanging the token for a binding to the given user.
     */
    private class TaobaoBindListener implements TaobaoAuthCallback {

        private final User user;

        private final LoginResultCallback callback;

        public TaobaoBindListener(User user, LoginResultCallback callback) {
            this.user = user;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String token) {
            bindUser(user, token, callback);
        }

        @Override
        public void onFailure() {
            // Failure is reported and then onCancel, the end signal this flow uses.
            if(callback != null) {
                callback.onError(TAOBAO_LOGIN_FAIL_MSG);
                callback.onCancel();
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }

        /**
         * Calls LoginBiz.loginBySmsCode with the user id and token, relaying start, the converted
         * profile and the error message. The ApiCallback's onFinish reaches the caller as
         * onCancel. Unlike the QQ bind, no platform type or open id is passed.
         */
        public void bindUser(User user, String token, final LoginResultCallback callback) {
            loginBiz.loginBySmsCode(String.valueOf(user.getUserId()), token, new ApiCallback<SnsBindApi.SnsBindResult>() {
                protected void onStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                protected void onSuccess(SnsBindApi.SnsBindResult result) {
                    if (callback != null) {
                        callback.onSuccess(result.toProfile());
                    }
                }

                @Override
                protected void onError(ApiError2 error) {
                    if (callback != null) {
                        callback.onError(error.readableMessage());
                    }
                }

                protected void onFinish() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
    }

    /**
     * Handles auth for login by exchanging the token through LoginBiz.registerAccount.
     */
    private class TaobaoLoginListener implements TaobaoAuthCallback{
        private AuthResultCallback callback;

        public TaobaoLoginListener(AuthResultCallback callback) {
            this.callback = callback;
        }

        /**
         * Passes the token as the second argument with platform code 5, where the QQ exchange puts
         * its token fourth. Every outcome clears the manager's cached token. The logged-in and
         * error outcomes also record a Taobao analytics login event. A required mobile binding is
         * reported through onRequireBind with the token in the same second position.
         */
        @Override
        public void onSuccess(final String token) {
            LoginCallbackBase loginCallbackBase = new LoginCallbackBase() {
                @Override
                public void onLoggedIn(User member) {
                    if(TaobaoLoginListener.this.callback != null){
                    TaobaoLoginListener.this.callback.onSuccess(member);
                }
                    // Refers to the manager's accessToken, clearing the cache that login checks.
                    accessToken = null;
                    AnalyticsTracker.trackLogin("淘宝", true);
                }

                @Override
                protected void onNeedBindMobile(@Nullable CallbackException e) {
                    if(TaobaoLoginListener.this.callback != null){
                        TaobaoLoginListener.this.callback.onRequireBind(5, token, null, null);
                    }
                    accessToken = null;
                }

                @Override
                public void showError(String errMsg) {
                    if(TaobaoLoginListener.this.callback != null){
                        TaobaoLoginListener.this.callback.onError(errMsg);
                    }
                    accessToken = null;
                    AnalyticsTracker.trackLogin("淘宝", false);
                }

                public void onFinish() {
                    if(TaobaoLoginListener.this.callback != null){
                        TaobaoLoginListener.this.callback.onFinish();
                    }
                    accessToken = null;
                }
            };

            loginBiz.registerAccount(5, token, null, null, null, null, loginCallbackBase);
        }

        @Override
        public void onFailure() {
            // The failure text is followed by onFinish, matching the cancel path below.
            if(callback != null) {
                callback.onError(TAOBAO_LOGIN_FAIL_MSG);
                callback.onFinish();
            }
        }

        @Override
        public void onCancel() {
            if(callback != null) {
                callback.onCancel();
                callback.onFinish();
            }
        }
    }
}
