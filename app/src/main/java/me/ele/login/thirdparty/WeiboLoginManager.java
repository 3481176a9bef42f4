/*
 * Singleton that runs Weibo single sign-on and turns its results into account calls on LoginBiz.
 * init must run after injection and before any authorization, because it loads the saved token and
 * builds the AuthInfo that authorize uses. The host activity must forward onActivityResult here so
 * the current SsoHandler can finish authorization. loginOrAuthorize reuses a cached token and uid
 * or authorizes first, then calls registerAccount, and each outcome of that call clears the cached
 * token. loginWithWeibo and bindAccount link Weibo to an existing user, and unbindAccount removes
 * that link.
 */
package me.ele.login.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.ApiCallback;
import me.ele.ApiError2;
import me.ele.AnalyticsTracker;
import me.ele.service.account.model.User;
import me.ele.Injectable;
import me.ele.StringUtils2;
import me.ele.ThirdPartyPlatform;
import me.ele.base.ServiceLocator;
import me.ele.base.config.LoginConfig;
import me.ele.login.biz.LoginBiz;
import me.ele.login.biz.api.SnsBindApi;
import me.ele.login.biz.callback.LoginCallbackBase;
import me.ele.login.biz.exception.CallbackException;
import me.ele.naivetoast.NaiveToast;

@Singleton
public class WeiboLoginManager implements Injectable {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String REDIRECT_URI = "https://api.weibo.com/oauth2/default.html";
    public static final String EMPTY_SCOPE = "";
    private static final String PLACEHOLDER_KEY = "";
    private static final String PLACEHOLDER_SECRET = "";
    private static final String UID_KEY = "uid";
    /**
     * Application context, used for toasts, package checks, the market intent and loading the
     * token.
     */
    @Inject
    protected Application context;
    @Inject
    protected LoginBiz loginService;

    // 微博分享 API
    private IWeiboShareAPI shareApi;

    /**
     * Replaced on each authorize; onActivityResult forwards results only to the latest one.
     */
    private SsoHandler ssoHandler;
    private AuthInfo authInfo;
    /**
     * Loaded in init, replaced when authorization completes, and reset to null after every login
     * request outcome.
     */
    private Oauth2AccessToken accessToken;
    /**
     * Set only when authorization through loginOrAuthorize completes; it is never cleared in this
     * class.
     */
    private String userId;

    /**
     * Resolved through ServiceLocator, so callers share the registered instance instead of
     * constructing one.
     */
    public static WeiboLoginManager getInstance() {
        return (WeiboLoginManager) ServiceLocator.getInstance(WeiboLoginManager.class);
    }

    public void init() {
        String consumerKey = LoginConfig.WEIBO_APP_KEY;
        accessToken = WeiboTokenStore.loadToken(context);
        authInfo = new AuthInfo(context, consumerKey, REDIRECT_URI, "follow_app_official_microblog");
        shareApi = WeiboShareSDK.createWeiboAPI(context, consumerKey);
        shareApi.registerApp();
    }

    /**
     * Does nothing when Weibo is installed. Otherwise it shows the prompt and opens the market
     * page for the package; a failure to start that page is ignored.
     */
    public void promptInstall(String prompt) {
        if (!isWeiboInstalled()) {
            NaiveToast.makeText((Context) context, prompt, 2000).show();
            try {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the activity is started from the Application
                // context, not from an Activity.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.setData(Uri.parse("market://details?id=" + WEIBO_PACKAGE));
                context.startActivity(myIntent);
            } catch (Exception e) {
            }
        }
    }

    private boolean isWeiboInstalled() {
        boolean installed = true;
        try {
            // createPackageContext throws when the package is absent, which is what makes the
            // result false.
            context.createPackageContext(WEIBO_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    /**
     * A null user returns without calling the listener at all. On completion the uid comes from
     * the bundle and the token from the field set by authorize. On an exception the listener gets
     * onError and then onCancel, while a cancelled authorization reaches the listener not at all.
     */
    public void loginWithWeibo(Activity activity, final User user, final LoginResultCallback listener) {
        if (user == null) {
            return;
        }

        authorize(activity, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                final String weiboUid = bundle.getString(UID_KEY);
                bindAccount(user, weiboUid, accessToken.getToken(), listener);
            }

            @Override
            public void onWeiboException(WeiboException exception) {
                if (listener != null) {
                    if ("".equals(exception.getMessage())) {
                        listener.onError(PLACEHOLDER_KEY);
                    } else {
                        listener.onError(PLACEHOLDER_KEY);
                    }

                    listener.onCancel();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Without the Weibo app, the listener gets a WeiboException right away and no authorization
     * starts.
     */
    private void authorize(final Activity activity, final WeiboAuthListener listener) {
        ssoHandler = new SsoHandler(activity, authInfo);
        if (!ssoHandler.isWeiboAppInstalled()) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException(PLACEHOLDER_KEY));
            }

            return;
        }

        ssoHandler.authorizeClientSso(new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                if (listener != null) {
                    listener.onWeiboException(e);
                }
            }

            @Override
            public void onComplete(Bundle bundle) {
                // The token is parsed from the same bundle that is forwarded below. An invalid
                // session forwards nothing, so the listener gets no callback in that case.
                accessToken = Oauth2AccessToken.parseAccessToken(bundle);
                if (accessToken.isSessionValid()) {
                    // The stored token is cleared before the new one is saved, which replaces it.
                    WeiboTokenStore.clearToken(activity);
                    WeiboTokenStore.saveToken(activity, accessToken);
                    if (listener != null) {
                        listener.onComplete(bundle);
                    }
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
     * Links the Weibo uid and token to the given user's id through loginByPassword with the WEI_BO
     * platform. A null user makes no request. A success is converted with toProfile, and a failure
     * passes its readable message on.
     */
    public void bindAccount(final User user, final String weiboUid, String accessToken, final LoginResultCallback listener) {
        if (user == null) {
            return;
        }

        final ThirdPartyPlatform.PlatformType platform = ThirdPartyPlatform.PlatformType.WEI_BO;
        loginService.loginByPassword(String.valueOf(user.getUserId()), weiboUid, accessToken, platform, new ApiCallback<SnsBindApi.SnsBindResult>() {
            protected void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            protected void onSuccess(SnsBindApi.SnsBindResult result) {
                if (listener != null) {
                    listener.onSuccess(result.toProfile());
                }
            }

            @Override
            protected void onFailure(ApiError2 err) {
                if (listener != null) {
                    listener.onError(err.readableMessage());
                }
            }

            // The request's finish reaches the listener as onCancel, in addition to any success or
            // error.
            protected void onFinish() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void loginOrAuthorize(Activity activity, final AuthResultCallback callback) {
        // Both a token and a non-empty uid are needed to skip authorization. After a login clears
        // the token, the next call authorizes again.
        if (accessToken != null && StringUtils2.isNotEmpty(userId)) {
            loginWithAccessToken(callback, accessToken, userId);
        } else {
            authorize(activity, new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    userId = bundle.getString(UID_KEY);
                    loginWithAccessToken(callback, accessToken, userId);
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                        callback.onFinish();
                    }
                }

                @Override
                public void onWeiboException(WeiboException exception) {
                    if (callback != null) {
                        if ("".equals(exception.getMessage())) {
                            callback.onError(PLACEHOLDER_KEY);
                        } else {
                            callback.onError(PLACEHOLDER_KEY);
                        }
                        callback.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Calls onStart before the request. The token must be non-null, because it is dereferenced.
     */
    public void loginWithAccessToken(final AuthResultCallback callback, Oauth2AccessToken token, String uid) {
        if (callback != null) {
            callback.onStart();
        }

        requestLogin(callback, token.getToken(), uid);
    }

    /**
     * Registers or logs in with sns type 1 and the Weibo uid and token, with no authcode, mobile
     * or code. When the account still needs a mobile, the same type, uid and token go back through
     * onRequireBind. Success and error also record an analytics event with the outcome as a
     * boolean.
     */
    private void requestLogin(final AuthResultCallback callback, final String accessToken, final String weiboUid) {
        LoginCallbackBase loginCallback = new LoginCallbackBase() {
            @Override
            public void onLoggedIn(User user) {
                if (callback != null) {
                    callback.onSuccess(user);
                }
                WeiboLoginManager.this.accessToken = null;
                AnalyticsTracker.track(PLACEHOLDER_KEY, true);
            }

            @Override
            protected void onNeedBindMobile(@Nullable CallbackException exception) {
                if (callback != null) {
                    callback.onRequireBind(1, null, weiboUid, accessToken);
                }
                WeiboLoginManager.this.accessToken = null;
            }

            @Override
            public void showError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
                WeiboLoginManager.this.accessToken = null;
                AnalyticsTracker.track(PLACEHOLDER_KEY, false);
            }

            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
                WeiboLoginManager.this.accessToken = null;
            }
        };
        loginService.registerAccount(1, null, weiboUid, accessToken, null, null, loginCallback);
    }

    /**
     * Does nothing until authorize has created a handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Calls submitCode with the user's id and type 1. A success reports the WEI_BO platform to the
     * listener, and a null user makes no request.
     */
    public void unbindAccount(final User user, final BindResultCallback listener) {
        if (user == null) {
            return;
        }

        final ThirdPartyPlatform.PlatformType platform = ThirdPartyPlatform.PlatformType.WEI_BO;
        loginService.submitCode(String.valueOf(user.getUserId()), 1, new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void aVoid) {
                if (listener != null) {
                    listener.onSuccess(platform);
                }
            }

            @Override
            protected void onFailure(ApiError2 err) {
                if (listener != null) {
                    listener.onError(err.readableMessage());
                }
            }
        });
    }
}
