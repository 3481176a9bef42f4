/*
 * Drives a Taobao account authorization and turns its result into a server-side account bind,
 * reporting to a QqLoginCallback. initSdk must run first, because it is the only place the SDK
 * handle is set. login checks that the client is installed, stores a TaobaoLoginListener in the
 * shared callback field, and starts auth with a fixed request code. The host activity then
 * forwards its result to onActivityResult, which dispatches on the result code into that listener
 * and clears it. The listener's onError path sends the returned string to the account service as a
 * token; bindAccount separately requests a verification code.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.taobao.applink.TBAppLinkParam;
import com.taobao.applink.TBAppLinkSDK;
import com.taobao.applink.exception.TBAppLinkException;
import com.taobao.applink.param.TBAuthParam;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.ApiCallback;
import me.ele.ApiError;
import me.ele.service.account.model.User;
import me.ele.Injectable;
import me.ele.ThirdPartyPlatform;
import me.ele.account.biz.AccountService;
import me.ele.base.InstanceManager;
import me.ele.base.config.LoginConfig;
import me.ele.naivetoast.NaiveToast;

@Singleton
public class TaobaoLoginManager implements Injectable {

    private static final String APP_KEY = "YOUR_TAOBAO_APP_SECRET";
    private static final String LOGIN_FAILED_MSG = "淘宝登陆失败";
    /**
     * Passed into TBAuthParam and matched again in onActivityResult, where results carrying any
     * other request code are ignored; both uses must stay the same value.
     */
    private static final int AUTH_REQUEST_CODE = 1001;

    /**
     * Each value selects one TaobaoAuthCallback method in onActivityResult; a result code outside
     * these three calls nothing but still clears the pending callback.
     */
    private static final int CODE_CANCEL = -2;
    private static final int CODE_SUCCESS = -1;
    private static final int CODE_FAILURE = 0;

    @Inject
    protected Application application;

    @Inject
    protected AccountService accountManager;

    private TBAppLinkSDK sdk;

    /**
     * Pending listener kept between login and onActivityResult; each login replaces it, so a
     * second login before the first result arrives drops the first caller's callback.
     */
    private TaobaoAuthCallback callback;

    public static TaobaoLoginManager getInstance() {
        return (TaobaoLoginManager) InstanceManager.getInstance(TaobaoLoginManager.class);
    }

    /**
     * Must run before login, which calls sdk.doAuth without a null check. The app id and APP_KEY
     * are passed along with two empty strings.
     */
    public void initSdk() {
        final TBAppLinkParam param = new TBAppLinkParam(LoginConfig.TAOBAO_APP_ID, APP_KEY, "", "");
        sdk = TBAppLinkSDK.getInstance();
        sdk.init(param);
    }

    /**
     * Looks up the Taobao package through the injected application's PackageManager;
     * NameNotFoundException means it is not installed. Injection must have happened first.
     */
    public boolean isTaobaoInstalled() {
        boolean installed;
        PackageManager packageManager = application.getPackageManager();
        try {
            packageManager.getPackageInfo("com.taobao.taobao", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Acts only when Taobao is missing: shows the hint for 3500 ms, then opens the store page in a
     * new task, which is required when starting an activity from an Application context. Any
     * failure to start it, for example no store app, is swallowed.
     */
    public void showInstallPrompt(final String hint) {
        if (!isTaobaoInstalled()) {
            NaiveToast.makeText(application, hint, 3500).show();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.taobao.taobao"));
                application.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * When Taobao is missing, it shows the prompt and returns without calling loginCallback.
     * Otherwise it wraps loginCallback in a TaobaoLoginListener and starts auth; the outcome
     * arrives later through onActivityResult.
     */
    public void login(Activity activity, QqLoginCallback loginCallback) {
        if (!isTaobaoInstalled()) {
            showInstallPrompt("请先安装淘宝客户端");
            return;
        }
        try {
            callback = new TaobaoLoginListener(loginCallback);
            TBAuthParam param = new TBAuthParam(AUTH_REQUEST_CODE);
            sdk.doAuth(activity, param);
        } catch (TBAppLinkException e) {
            e.printStackTrace();
            if (loginCallback != null) {
                loginCallback.onError(LOGIN_FAILED_MSG);
                loginCallback.onFinish();
            }
        }
    }

    /**
     * Asks the account service to send a verification code for the user's id with type 5, the same
     * number loginWithToken passes to bindAccount. On success it reports TAOBAO to callback; on
     * error it reports the readable message.
     */
    public void bindAccount(@NonNull User user, final BindCallback callback) {
        final ThirdPartyPlatform.PlatformType platformType = ThirdPartyPlatform.PlatformType.TAOBAO;
        accountManager.sendVerificationCode(String.valueOf(user.getUserId()), 5,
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
     * The host activity must forward results here. Only AUTH_REQUEST_CODE with a pending callback
     * is handled: 0 calls onFinish; -2 calls onFailure, so the caller gets the failure message
     * then finish; -1 reads the "result" extra and passes it to onError, which the listener treats
     * as the token for loginWithToken.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AUTH_REQUEST_CODE && callback != null) {
            switch (resultCode) {
                case CODE_FAILURE:
                    callback.onFinish();
                    break;
                case CODE_CANCEL:
                    callback.onFailure();
                    break;
                case CODE_SUCCESS:
                    // data must be non-null on this path, or getStringExtra throws
                    // NullPointerException.
                    String resultMsg = data.getStringExtra("result");
                    callback.onError(resultMsg);
                    break;
                default:
                    break;
            }
            // Clearing makes each auth result one-shot; a repeated result with the same request
            // code finds no callback and is ignored.
            callback = null;
        }
    }

    /**
     * The three outcomes onActivityResult can deliver; the string passed to onError is the
     * "result" extra from the auth intent.
     */
    public interface TaobaoAuthCallback {

        void onFinish();

        void onFailure();

        void onError(String msg);
    }

    /**
     * Maps auth outcomes onto QqLoginCallback. With a null callback, onFinish and onFailure do
     * nothing, but onError still sends the bind request to the server.
     */
    private class TaobaoLoginListener implements TaobaoAuthCallback {
        private final QqLoginCallback callback;

        public TaobaoLoginListener(QqLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFinish() {
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onFailure() {
            if (callback != null) {
                callback.onError(LOGIN_FAILED_MSG);
                callback.onFinish();
            }
        }

        @Override
        public void onError(String msg) {
            loginWithToken(msg, callback);
        }

        /**
         * Sends platform number 5 and the token to accountManager.bindAccount, with null for the
         * last two values. Each ApiCallback event is forwarded one-to-one to loginCallback when it
         * is non-null.
         */
        public void loginWithToken(String token, final QqLoginCallback loginCallback) {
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
            accountManager.bindAccount(5, token, null, null, apiCallback);
        }
    }

}
