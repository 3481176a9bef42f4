/*
 * Runs QQ sign-in through the Tencent SDK and turns the reply into an AccountService bind request.
 * initSdk must create the Tencent instance before login is called. After login, the hosting
 * Activity must pass its result to onActivityResult, which hands it to the listener that login
 * stored. That listener reads the token from the SDK's JSON reply and calls bindAccount, and the
 * outcome is relayed to the caller's QqLoginCallback.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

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

import org.json.JSONObject;

@Singleton
public class QqLoginManager implements Injectable {

    private static final String LOGIN_FAILED_MSG = "QQ登陆失败";
    private static final String SCOPE = "get_user_info,get_simple_userinfo,get_info";

    @Inject
    protected Application application;

    @Inject
    protected AccountService accountManager;

    /**
     * Set by initSdk. If login runs first, the resulting exception lands in login's catch and is
     * reported as a failed login.
     */
    private Tencent tencent;

    /**
     * Listener of the login in progress; onActivityResult uses it once and then clears it.
     */
    private IUiListener listener;

    public static QqLoginManager getInstance() {
        return (QqLoginManager) InstanceManager.getInstance(QqLoginManager.class);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is the only
     * path that returns false.
     */
    public boolean isQqInstalled() {
        boolean qqInstalled;
        PackageManager packageManager = application.getPackageManager();
        try {
            packageManager.getPackageInfo("com.tencent.mobileqq", 0);
            qqInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            qqInstalled = false;
        }

        return qqInstalled;
    }

    public void initSdk() {
        String appId = AppConfig.LoginConfig.QQ_APP_ID;
        this.tencent = Tencent.createInstance(appId, application);
    }

    public void showInstallPrompt(final String hint) {
        if (!this.isQqInstalled()) {
            NaiveToast.makeText(application, hint, 3500).show();
            // A failure to open the store page, such as no app handling the market link, is
            // swallowed; the toast has already been shown.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity is started from the Application context
                // rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.tencent.mobileqq"));
                application.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Each call replaces the stored listener. Results arrive later through onActivityResult, not
     * from this call.
     */
    public void login(Activity activity, final User user, final QqLoginCallback callback) {
        try {
            listener = new QqLoginListener(user, callback);
            tencent.login(activity, SCOPE, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // Only synchronous failures land here, and each one produces onError followed by
            // onFinish.
            if (callback != null) {
                callback.onError(LOGIN_FAILED_MSG);
                callback.onFinish();
            }
        }
    }

    /**
     * Returns for a null user. Otherwise it requests a verification code for the user's id,
     * passing 4 as bindWithToken does, and reports PlatformType.QQ on success or the error's
     * readable message on failure.
     */
    public void bindAccount(User user, final BindCallback callback) {
        if (user == null) {
            return;
        }
        final ThirdPartyPlatform.PlatformType platformType = ThirdPartyPlatform.PlatformType.QQ;
        accountManager.sendVerificationCode(String.valueOf(user.getUserId()), 4,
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

    /**
     * The request code is not checked. Any result is passed to the SDK while a listener is stored,
     * and then the listener is cleared so later results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            listener = null;
        }
    }

    private class QqLoginListener implements IUiListener {

        private final User user;
        private final QqLoginCallback callback;

        public QqLoginListener(User user, QqLoginCallback callback) {
            this.user = user;
            this.callback = callback;
        }

        @Override
        public void onComplete(Object o) {
            String accessToken = null;
            try {
                // A reply that is not a JSONObject, or one missing a key, throws. The catch turns
                // this into onError(null), which reports the login-failed message.
                JSONObject object = (JSONObject) o;
                accessToken = object.getString("access_token");
                String expires = object.getString("expires_in");
                String openId = object.getString("openid");
                // The SDK session is updated only when all three values are non-empty, but the
                // bind below runs in either case.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) &&
                    !TextUtils.isEmpty(openId)) {
                    tencent.setAccessToken(accessToken, expires);
                    tencent.setOpenId(openId);
                }
                bindWithToken(user, accessToken, callback);
            } catch (Exception e) {
                e.printStackTrace();
                onError(null);
            }
        }

        @Override
        public void onError(UiError uiError) {
            // The UiError is ignored, and onFinish is not called on this path.
            if (callback != null) {
                callback.onError(LOGIN_FAILED_MSG);
            }
        }

        @Override
        public void onCancel() {
            // do nothing
        }

        private void bindWithToken(User user, String token, final QqLoginCallback
            loginCallback) {
            // A null user ends the login here, and the caller receives no callback.
            if (user == null) {
                return;
            }
            // Relays each ApiCallback outcome, one to one, onto the caller's QqLoginCallback.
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
            // Sends 4, with the QQ access token as the fourth argument and null for the two middle
            // arguments.
            accountManager.bindAccount(4, null, null, token, apiCallback);
        }
    }
}
