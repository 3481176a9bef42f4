/*
 * Signs a user in with Weibo SSO and links the result to an account through AccountBizApi. Call
 * release() first: it loads any saved token and installs the Weibo SDK with the app key, redirect
 * URL and scope. login() then runs authorizeWithSso(), which stores a valid token in TokenStore
 * and passes the uid and token to loginByAccessToken(). loginByAccessToken() sends them to the
 * account service and reports start, result and finish to a LoginCallback2. The host activity must
 * forward its results to onActivityResult() so the SDK can finish the SSO flow.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.account.biz.AccountBizApi;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.BaseApplication;
import me.ele.base.AppConfig;
import me.ele.base.network.CallbackAdapter;
import me.ele.component2.Releasable2;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.model.SnsAccount;
import me.ele.service.account.model.SnsAccount.SnsType;

@Singleton
public class WeiboAuthManager implements Releasable2 {

    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    public static final String FOLLOW_OFFICIAL_SCOPE = "follow_app_official_microblog";

    private static final String LOGIN_FAILED_MESSAGE = "微博登陆失败";

    private static final String NOT_INSTALLED_MESSAGE = "未安装微博客户端";

    private static final String WEIBO_PACKAGE_NAME = "com.sina.weibo";

    private static final String UID_KEY = "uid";

    /**
     * Holds the token loaded from TokenStore in release() and is replaced by each token the SSO
     * flow returns.
     */
    private Oauth2AccessToken accessToken;

    /**
     * A new handler is made on each authorizeWithSso() call and kept so that onActivityResult()
     * can pass results to it.
     */
    private SsoHandler ssoHandler;

    @Inject
    protected Application application;

    @Inject
    protected AccountBizApi accountService;

    public static WeiboAuthManager getInstance() {
        return BaseApplication.getInstance(WeiboAuthManager.class);
    }

    @Override
    public void release() {
        // Sets up the SDK rather than freeing anything: the stored token is restored before
        // WbSdk.install so that accessToken holds the last saved session.
        String appKey = AppConfig.LoginConfig.WEIBO_APP_KEY;
        accessToken = TokenStore.loadToken(application);
        AuthInfo authInfo = new AuthInfo(application, appKey, REDIRECT_URL, FOLLOW_OFFICIAL_SCOPE);
        WbSdk.install(application, authInfo);
    }

    public void promptInstall(String tips) {
        // Does nothing when Weibo is already installed; otherwise it shows the tip and opens the
        // store page for the Weibo package.
        if (!isWeiboInstalled()) {
            NaiveToast.makeText(application, tips, 1500).show();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Starting an activity from the Application context, outside any activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.sina.weibo"));
                application.startActivity(intent);
            } catch (Exception e){

            }
        }
    }

    public boolean isWeiboInstalled() {
        try {
            // createPackageContext throws NameNotFoundException when the package is absent, so
            // reaching the return means Weibo is installed.
            application.createPackageContext(WEIBO_PACKAGE_NAME, Context.CONTEXT_IGNORE_SECURITY);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void login(final Activity activity, final LoginCallback2 callback) {

        authorizeWithSso(activity, new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // authorizeWithSso sets the accessToken field to this same token before calling
                // back, so the field and the token argument agree here.
                loginByAccessToken(token.getUid(), accessToken.getToken(), callback);
            }

            @Override
            public void cancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onFailure(WbConnectErrorMessage message) {
                if (callback != null) {
                    // Error code "8000" is reported as "not installed"; every other code gets the
                    // generic login-failed text. Both use code -1.
                    if ("8000".equals(message.getErrorCode())) {
                        callback.onError2(SnsType.WEI_BO, -1, NOT_INSTALLED_MESSAGE);
                    } else {
                        callback.onError2(SnsType.WEI_BO, -1, LOGIN_FAILED_MESSAGE);
                    }
                    // No network request is made on this path, so onFinish3 is called here
                    // directly; on the network path it comes from the adapter's onFinish.
                    callback.onFinish3();
                }
            }
        });
    }

    private void authorizeWithSso(final Activity activity, final WbAuthListener authListener) {
        ssoHandler = new SsoHandler(activity);
        // When the Weibo app is missing, the listener is failed at once with an empty error
        // message and no SSO attempt is made.
        if (!ssoHandler.isWbAppInstalled()) {
            if (authListener != null) {
                authListener.onFailure(new WbConnectErrorMessage());
            }
            return;
        }
        ssoHandler.authorizeClientSso(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                accessToken = token;

                // If the session is not valid, nothing is saved and the listener gets no call at
                // all, so login() gives no result.
                if (accessToken.isSessionValid()) {
                    // The old token is cleared before the new one is saved, so TokenStore only
                    // ever keeps the latest session.
                    TokenStore.clearToken(activity);
                    TokenStore.saveToken(activity, accessToken);
                    if (authListener != null) {
                        authListener.onSuccess(token);
                    }
                }
            }

            @Override
            public void cancel() {
                if (authListener != null) {
                    authListener.cancel();
                }
            }

            @Override
            public void onFailure(WbConnectErrorMessage message) {
                if (authListener != null) {
                    authListener.onFailure(message);
                }
            }
        });
    }

    public void loginByAccessToken(String uid, String accessToken, final LoginCallback2 callback) {

        // Turns the service reply into LoginCallback2 events: onSuccess3 with the SnsAccount,
        // onError2 with the exception's message, and onFinish3 when the call ends.
        CallbackAdapter callbackAdapter = new CallbackAdapter() {

            @Override
            public void onSuccess(Call2 call, int respCode, Object data) {
                handleSuccess(call, respCode, (SnsAccount) data);
            }

            public void handleSuccess(Call2 call, int respCode, SnsAccount data) {
                if (callback != null) {
                    callback.onSuccess3(data);
                }
            }

            @Override
            public void onFailure(BusinessException exception) {
                if (callback != null) {
                    callback.onError2(SnsType.WEI_BO, -1, exception.getMessage());
                }
            }

            @Override
            public void onFinish(Call2 call) {
                if (callback != null) {
                    callback.onFinish3();
                }
            }
        };

        if (callback != null) {
            // onStart2 runs before the request is sent, so the caller can show progress before any
            // reply arrives.
            callback.onStart2();
        }

        accountService.bindAccount(1, null, uid, accessToken, null, null, callbackAdapter);
    }

    public void bindAccount(String token, final LoginResultListener listener) {
        final SnsType snsType = SnsType.WEI_BO;
        // On success only onSuccess2(WEI_BO) is reported, and on failure onFailure2 with code -1.
        // This adapter sends no finish event.
        CallbackAdapter callbackAdapter = new CallbackAdapter() {
            @Override
            public void onSuccess(Call2 call, int respCode, Object data) {
                handleSuccess(call, respCode, (Void) data);
            }

            public void handleSuccess(Call2 call, int respCode, Void data) {
                if (listener != null) {
                    listener.onSuccess2(snsType);
                }
            }

            @Override
            public void onFailure(BusinessException exception) {
                if (listener != null) {
                    listener.onFailure2(-1, exception.getMessage(), snsType);
                }
            }
        };

        accountService.sendVerifyCode(token, 1, null, null, callbackAdapter);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any login has started a handler are ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
