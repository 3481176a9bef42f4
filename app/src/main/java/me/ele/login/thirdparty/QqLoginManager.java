/*
 * Singleton that drives QQ sign-in through the Tencent SDK and passes the outcome to LoginBiz. The
 * Application and LoginBiz fields are filled by injection, and initSdk must run before login or
 * loginWithUser because both use the SDK client it creates. login obtains an access token and
 * registers or logs in with it. loginWithUser obtains a token and binds it to an existing user,
 * while bindAccount submits only the user id. The SDK reports back through onActivityResult, which
 * routes the result to the single pending listener and then drops it.
 */
package me.ele.login.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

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

import org.json.JSONObject;

@Singleton
public class QqLoginManager implements Injectable {

    /**
     * Message sent to callbacks whenever an SDK call throws or the SDK reports an error.
     */
    private static final String QQ_LOGIN_FAIL_MSG = "QQ登陆失败";
    /**
     * Comma-separated permission scope requested on every SDK login call.
     */
    private static final String QQ_SCOPE = "get_user_info,get_simple_userinfo,get_info";
    /**
     * Null until initSdk runs. login and loginWithUser catch any Exception, so a call before
     * initSdk ends in their failure callbacks.
     */
    private Tencent tencent;

    @Inject
    protected Application application;

    @Inject
    protected LoginBiz loginBiz;

    /**
     * Token from the last QQ authorization that went through login. While it is set, login skips
     * the SDK and calls loginWithToken directly, and each of the four outcomes in loginWithToken
     * clears it.
     */
    private String accessToken;

    /**
     * Listener for the one pending SDK request. Each login call replaces it, and onActivityResult
     * clears it after delivering the result.
     */
    private IUiListener listener;

    public QqLoginManager() {
    }

    /**
     * Returns the instance held by ServiceLocator rather than building a new one.
     */
    public static QqLoginManager getInstance() {
        return ServiceLocator.getInstance(QqLoginManager.class);
    }

    /**
     * Checks for the QQ client by asking PackageManager for its package info. A
     * NameNotFoundException means it is absent, and the method then returns false.
     */
    public boolean isQqInstalled() {
        boolean isInstall = false;
        try {
            application.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            isInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstall;
    }

    public void initSdk() {
        tencent = Tencent.createInstance(LoginConfig.QQ_APP_ID, application);
    }

    /**
     * Only when the client is missing, this shows the warning toast (duration argument 3500) and
     * opens the store page for the package. NEW_TASK is needed because startActivity is called on
     * the Application rather than an Activity, and any exception from launching is ignored.
     */
    public void promptInstall(String warn) {
        if (!isQqInstalled()) {
            NaiveToast.makeText(application, warn, 3500).show();
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.tencent.mobileqq"));
                application.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Full QQ login reporting to an AuthResultCallback. onStart fires first. If a token is cached,
     * loginWithToken runs at once with it; otherwise the SDK opens its login UI and the answer
     * comes back through onActivityResult to the new QqAuthListener. Any exception sends the
     * failure message followed by onFinish.
     */
    public void login(Activity activity, AuthResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        try {
            // The listener is stored before the SDK call so that onActivityResult can route the
            // result to it.
            listener = new QqAuthListener(callback);
            if (accessToken != null) {
                QqAuthListener authListener = (QqAuthListener) listener;
                authListener.loginWithToken(callback, accessToken);
            } else {
                tencent.login(activity, QQ_SCOPE, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(QQ_LOGIN_FAIL_MSG);
                callback.onFinish();
            }
        }
    }

    /**
     * Authorizes QQ for an already known user, and QqTokenListener binds the result to that user.
     * Unlike login, this path never reuses the cached token and sends no onStart itself; onStart
     * is forwarded later from the ApiCallback in bindUser. On exception the callback gets the
     * failure message and then onCancel, which this callback type uses as its end signal.
     */
    public void loginWithUser(Activity activity, User user, LoginResultCallback callback) {
        try {
            listener = new QqTokenListener(user, callback);
            tencent.login(activity, QQ_SCOPE, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(QQ_LOGIN_FAIL_MSG);
                callback.onCancel();
            }
        }
    }

    /**
     * Submits the user's id with the QQ platform code. Success reports PlatformType.QQ, and errors
     * pass on the API's readable message. A null user returns without any callback.
     */
    public void bindAccount(User user, final BindResultCallback callback) {
        if (user == null) {
            return;
        }
        final ThirdPartyPlatform.PlatformType type = ThirdPartyPlatform.PlatformType.QQ;
        // 4 is the platform code for QQ
        loginBiz.submitCode(String.valueOf(user.getUserId()), 4, new ApiCallback<Void>() {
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
     * Hands the SDK result to the pending listener, then clears it so a later result cannot reach
     * an old listener. With no pending listener the result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            listener = null;
        }
    }

    /**
     * Handles the SDK result for loginWithUser. It stores the returned token and open id on the
     * SDK client, then binds them to the given user through LoginBiz.
     */
    private class QqTokenListener implements IUiListener {
        private final User user;

        private final LoginResultCallback callback;

        public QqTokenListener(User user, LoginResultCallback callback) {
            this.user = user;
            this.callback = callback;
        }

        @Override
        public void onComplete(Object o) {
            try {
                // The cast fails if the SDK result is not a JSONObject, and getString throws
                // JSONException for a missing key. Both are caught below and reported as
                // onError(null).
                JSONObject jsonObject = (JSONObject) o;

                String accessToken = jsonObject.getString("access_token");
                String expiresIn = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");

                // The SDK client is updated only when all three values are non-empty, but bindUser
                // runs in either case.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                    tencent.setAccessToken(accessToken, expiresIn);
                    tencent.setOpenId(openId);
                }
                bindUser(user, openId, accessToken, callback);

            } catch (Exception e) {
                e.printStackTrace();
                // This onError ignores its argument, so passing null still sends the failure
                // message.
                onError(null);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.onError(QQ_LOGIN_FAIL_MSG);
            }
        }

        @Override
        public void onCancel() {
        }

        /**
         * Calls LoginBiz.loginByPassword with the user id, open id, token and the QQ platform
         * type. It relays start, the converted profile and the error message to the callback, and
         * the ApiCallback's onFinish reaches the caller as onCancel. A null user ends here without
         * notifying the callback.
         */
        private void bindUser(User user, String openId, String accessToken, final LoginResultCallback callback) {

            if (user == null) {
                return;
            }
            final ThirdPartyPlatform.PlatformType type = ThirdPartyPlatform.PlatformType.QQ;
            loginBiz.loginByPassword(String.valueOf(user.getUserId()), openId, accessToken, type, new ApiCallback<SnsBindApi.SnsBindResult>() {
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
     * Handles the SDK result for login. It caches the access token on the manager and exchanges it
     * for an app login through loginWithToken.
     */
    private class QqAuthListener implements IUiListener {
        private final AuthResultCallback callback;

        public QqAuthListener(AuthResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(Object o) {
            try {
                JSONObject jsonObject = (JSONObject) o;
                // Stored on the manager, where login reuses it on the next call until an outcome
                // of loginWithToken clears it.
                QqLoginManager.this.accessToken = jsonObject.getString("access_token");
                loginWithToken(callback, accessToken);
            } catch (Exception e) {
                e.printStackTrace();
                onError(null);
            }
        }

        @Override
        public void onError(UiError uiError) {
            // A null UiError, as passed from onComplete's catch block, returns here without any
            // callback. Only a non-null SDK error produces the failure message and onFinish.
            if (callback == null || uiError == null) {
                return;
            }

            callback.onError(QQ_LOGIN_FAIL_MSG);
            callback.onFinish();
        }

        @Override
        public void onCancel() {
            // Cancel is followed by onFinish, the same closing call the error path makes.
            if (callback != null) {
                callback.onCancel();
                callback.onFinish();
            }

        }

        /**
         * Logs in or registers through LoginBiz.registerAccount with QQ platform code 4 and the
         * token as the fourth argument. Every outcome clears the manager's cached token. The
         * logged-in and error outcomes also record a QQ login analytics event with true or false.
         * When a mobile binding is needed, onRequireBind gets the same code and the token in the
         * same fourth position.
         */
        public void loginWithToken(final AuthResultCallback callback, final String token) {

            LoginCallbackBase loginCallbackBase = new LoginCallbackBase() {
                @Override
                public void onLoggedIn(User member) {
                    if (callback != null) {
                        callback.onSuccess(member);
                    }
                    // accessToken here is the manager's field, not the token parameter, so this
                    // clears the cache that login checks.
                    accessToken = null;
                    AnalyticsTracker.trackLogin("QQ", true);
                }

                @Override
                protected void onNeedBindMobile(@Nullable CallbackException e) {
                    if (callback != null) {
                        callback.onRequireBind(4, null, null, token);
                    }
                    accessToken = null;
                }

                @Override
                public void showError(String errMsg) {
                    if (callback != null) {
                        callback.onError(errMsg);
                    }
                    accessToken = null;
                    AnalyticsTracker.trackLogin("QQ", false);
                }

                public void onFinish() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    accessToken = null;
                }
            };

            loginBiz.registerAccount(4, null, null, token, null, null, loginCallbackBase);
        }

    }
}
