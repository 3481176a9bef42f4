/*
 * Runs Weibo single sign-on through the installed client and binds the resulting uid and token to
 * the account service, reporting to a QqLoginCallback. initSdk loads any saved token, builds the
 * AuthInfo and registers the app; it must run before login. login calls authorize, which creates a
 * fresh SsoHandler, saves a valid token through WeiboTokenStore and then calls back with the SSO
 * bundle. The host activity must forward onActivityResult so the handler can complete. On success,
 * loginWithToken sends platform number 1 with the uid and token; bindAccount separately requests a
 * verification code with the same number.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.ApiCallback;
import me.ele.ApiError;
import me.ele.service.account.model.User;
import me.ele.Injectable;
import me.ele.ThirdPartyPlatform;
import me.ele.account.biz.AccountService;
import me.ele.base.AppConfig;
import me.ele.base.InstanceManager;
import me.ele.naivetoast.NaiveToast;

@Singleton
public class WeiboLoginManager implements Injectable {

    /**
     * REDIRECT_URL and SCOPE are passed into the AuthInfo built in initSdk.
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "follow_app_official_microblog";

    private static final String LOGIN_FAILED_MSG = "微博登陆失败";
    /**
     * Also used as the exception message authorize raises when the client is missing; login
     * compares e.getMessage() against it to choose the error text, so the two uses must stay
     * identical.
     */
    private static final String NOT_INSTALLED_MSG = "未安装微博客户端";
    private static final String KEY_UID = "uid";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    @Inject
    protected Application application;

    @Inject
    protected AccountService accountManager;

    /**
     * Recreated on each authorize call; onActivityResult routes to the most recent handler and
     * does nothing before the first login.
     */
    private AuthInfo authInfo;

    private SsoHandler ssoHandler;

    /**
     * Loaded from WeiboTokenStore in initSdk and replaced by each SSO completion; login's listener
     * reads it right after authorize has set it.
     */
    private Oauth2AccessToken accessToken;

    public static WeiboLoginManager getInstance() {
        return (WeiboLoginManager) InstanceManager.getInstance(WeiboLoginManager.class);
    }

    /**
     * authorize builds its SsoHandler from authInfo, which stays null until this runs. Loading the
     * stored token here means accessToken can be non-null before any login.
     */
    public void initSdk() {
        String appKey = AppConfig.LoginConfig.WEIBO_APP_KEY;
        accessToken = WeiboTokenStore.loadToken(application);
        authInfo = new AuthInfo(application, appKey, REDIRECT_URL, SCOPE);
        WeiboShareSDK.createWeiboAPI(application, appKey).registerApp(); // 将应用注册到微博客户端
    }

    /**
     * 提示安装微博客户端
     *
     * @param hint msg
     */
    public void showInstallPrompt(final String hint) {
        // Acts only when the client is missing: shows the hint for 2000 ms, then opens the store
        // page in a new task, as required when starting from an Application context. Any failure
        // to start it is swallowed.
        if (!this.isWeiboInstalled()) {
            NaiveToast.makeText(application, hint, 2000).show();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.sina.weibo"));
                application.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * check whether the weibo client is installed
     *
     * @return is install
     */
    private boolean isWeiboInstalled() {
        // The client counts as installed when createPackageContext succeeds for its package; any
        // exception is logged and yields false. authorize uses SsoHandler's own check instead of
        // this method.
        boolean result = false;
        try {
            application.createPackageContext(WEIBO_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null user returns without any callback. onCancel is empty, so a cancelled authorization
     * reaches no callback, not even onFinish.
     */
    public void login(final Activity activity, final User user, final QqLoginCallback callback) {
        if (user == null) {
            return;
        }
        authorize(activity, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                // The uid comes from the SSO bundle and the token from accessToken. authorize
                // parsed that token from the same bundle and calls this listener only when the
                // token was valid.
                loginWithToken(user, bundle.getString(KEY_UID), accessToken.getToken(), callback);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                if (callback != null) {
                    if (NOT_INSTALLED_MSG.equals(e.getMessage())) {
                        callback.onError(NOT_INSTALLED_MSG);
                    } else {
                        callback.onError(LOGIN_FAILED_MSG);
                    }
                    callback.onFinish();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Authorize Weibo
     */
    private void authorize(final Activity activity, final WeiboAuthListener listener) {
        // A new handler per call, tied to this activity. If the client is missing, the listener
        // gets a WeiboException carrying NOT_INSTALLED_MSG at once, and no SSO starts.
        ssoHandler = new SsoHandler(activity, authInfo);
        if (!ssoHandler.isWeiboAppInstalled()) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException(NOT_INSTALLED_MSG));
            }
            return;
        }

        // authorize through the installed weibo client only
        ssoHandler.authorizeClientSso(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                // With an invalid session, nothing is stored and the listener is not called, so
                // login's caller hears nothing. On a valid one, clearing first removes all three
                // stored keys before they are rewritten.
                accessToken = Oauth2AccessToken.parseAccessToken(bundle);
                if (accessToken.isSessionValid()) {
                    WeiboTokenStore.clearToken(activity);
                    WeiboTokenStore.saveToken(activity, accessToken);
                    if (listener != null) {
                        listener.onComplete(bundle);
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                if (listener != null) {
                    listener.onWeiboException(e);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * A null user returns without calling loginCallback; the user is otherwise unused. The bind
     * sends platform number 1 with null in the second position, then uid and token, and every
     * ApiCallback event is forwarded to loginCallback when it is non-null.
     */
    public void loginWithToken(User user, String uid, String token, final QqLoginCallback loginCallback) {
        if (user == null) {
            return;
        }
        ApiCallback<ThirdPartyPlatform> apiCallback = new ApiCallback<ThirdPartyPlatform>() {
            @Override
            protected void onFailure() {
                if (loginCallback != null) {
                    loginCallback.onFailure();
                }
            }

            @Override
            protected void onSuccess(ThirdPartyPlatform data) {
                if (loginCallback != null) {
                    loginCallback.onSuccess(data);
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (loginCallback != null) {
                    loginCallback.onError(error.readableMessage());
                }
            }

            @Override
            protected void onFinish() {
                if (loginCallback != null) {
                    loginCallback.onFinish();
                }
            }
        };
        accountManager.bindAccount(1, null, uid, token, apiCallback);
    }

    /**
     * The host activity must forward its results here so the SSO result reaches authorize's
     * listener; before any authorize call it does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * A null user returns silently. It requests a verification code for the user's id with type 1,
     * matching loginWithToken, and reports WEI_BO on success or the readable message on error.
     */
    public void bindAccount(User user, final BindCallback callback) {
        if (user == null) {
            return;
        }
        final ThirdPartyPlatform.PlatformType platformType = ThirdPartyPlatform.PlatformType.WEI_BO;
        accountManager.sendVerificationCode(String.valueOf(user.getUserId()), 1,
                new ApiCallback<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                        if (callback != null) {
                            callback.onBound(platformType);
                        }
                    }

                    @Override
                    protected void onError(ApiError error) {
                        if (callback != null) {
                            callback.onBindError(error.readableMessage());
                        }
                    }
                });
    }
}
