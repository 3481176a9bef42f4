/*
 * Runs WeChat login for the app. register() creates and registers the SDK handle, and
 * login(AuthResultCallback) either reuses a stored code or sends a SendAuth request.
 * handleIntent() routes the WeChat reply through onResponse() to the single waiting
 * WeixinAuthCallback, and loginWithCode() hands the code to LoginBiz.registerAccount. The wxApi
 * handle, authCallback and pendingCode are shared across these calls. application must be injected
 * before register(), and register() must run before anything that touches wxApi.
 */
package me.ele.login.thirdparty;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.AnalyticsTracker;
import me.ele.BindsTo;
import me.ele.service.account.model.User;
import me.ele.Injectable;
import me.ele.WeixinService;
import me.ele.base.config.LoginConfig;
import me.ele.login.biz.callback.LoginCallbackBase;
import me.ele.login.biz.exception.CallbackException;
import me.ele.naivetoast.NaiveToast;

@Singleton
@BindsTo(WeixinService.class)
public class WeixinApi implements WeixinService, Injectable {

    public static WeixinApi getInstance() {
        return me.ele.base.ServiceLocator.getInstance(WeixinApi.class);
    }

    @Inject
    protected Application application;
    @Inject
    protected me.ele.login.biz.LoginBiz loginManager;

    /**
     * Null until register() runs, and the methods below dereference it directly, so register() is
     * a precondition for them.
     */
    private IWXAPI wxApi;              // 微信 API
    /**
     * Holds one pending request: login(WeixinAuthCallback) overwrites it, and onResponse() clears
     * it after delivering one result.
     */
    private WeixinAuthCallback authCallback;
    /**
     * While set, login(AuthResultCallback) skips the WeChat round trip and calls registerAccount
     * with this code again.
     */
    private String pendingCode;                 // 已获取的微信 code，登录结束后清空

    @Override
    public void register() {
        wxApi = WXAPIFactory.createWXAPI(application, LoginConfig.WEIXIN_APP_ID, true);
        wxApi.registerApp(LoginConfig.WEIXIN_APP_ID);
    }

    @Override
    public IWXAPI getApi() {
        return wxApi;
    }

    @Override
    public boolean sendRequest(BaseReq req) {
        return wxApi.sendReq(req);
    }

    @Override
    public boolean isInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public void promptInstall(String errorMessage) {
        if (!isInstalled()) {
            NaiveToast.makeText(application, errorMessage, 3500).show();
            // If no app can open the market link, the exception is caught and only the toast is
            // shown.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Needed because the activity is started from the Application context, not from an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                application.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void login(AuthResultCallback callback) {
        // When WeChat is missing, the callback gets no onStart or onFinish; the user only sees the
        // install prompt.
        if (wxApi.isWXAppInstalled()) {

            final AuthResultCallback resultCallback = callback;
            if (callback != null) {
                callback.onStart();
            }
            if (pendingCode != null) {
                loginWithCode(pendingCode, callback);
            } else {
                login(new WeixinAuthCallback() {

                    @Override
                    public void onFailure(int error) {
                        if (resultCallback != null) {
                            // Error -2 is reported as a cancel, and any other code becomes a
                            // message from describeError(). Both paths end with onFinish.
                            if (-2 == error) {
                                resultCallback.onCancel();
                                resultCallback.onFinish();
                            } else {
                                resultCallback.onError(describeError(error));
                                resultCallback.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onCode(String code) {
                        // Stored before the request so that a login call made while
                        // registerAccount is pending reuses the code. Every outcome in
                        // loginWithCode() clears it.
                        pendingCode = code;
                        loginWithCode(code, resultCallback);
                    }

                    @Override
                    public void onAuthInfo(String token, String openId, String unionId) {
                    }

                });
            }
        } else {
            promptInstall("请先安装微信客户端");
        }
    }

    public void login(WeixinAuthCallback callback) {
        if (wxApi.isWXAppInstalled()) {
            // Saved before sending because WeChat's reply arrives later, through handleIntent(),
            // not as a return value.
            authCallback = callback;

            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for user-info authorization; the state string is the same for
            // every request.
            req.scope = "snsapi_userinfo";
            req.state = "eleme_auth_login";
            wxApi.sendReq(req);
        } else {
            promptInstall("请先安装微信客户端");
        }
    }

    @Override
    public boolean handleIntent(Intent intent) {
        return wxApi.handleIntent(intent, new IWXAPIEventHandler() {

            @Override
            public void onResp(BaseResp baseResp) {
                WeixinApi.this.onResponse(baseResp);
            }

            @Override
            public void onReq(BaseReq baseReq) {

            }
        });
    }

    private void onResponse(BaseResp baseResp) {
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                if (authCallback != null) {
                    if (baseResp.errCode == ErrCode.ERR_OK) {
                        // The type check above means this response is a SendAuth.Resp, which
                        // carries the authorization code.
                        authCallback.onCode(((SendAuth.Resp) baseResp).code);
                    } else {
                        authCallback.onFailure(baseResp.errCode);
                    }
                    // Cleared after one delivery so a repeated response cannot fire the same
                    // callback twice.
                    authCallback = null;
                }
                break;
            }
            default:
                break;
        }
    }

    private void loginWithCode(String code, AuthResultCallback callback) {
        final AuthResultCallback resultCallback = callback;
        final String weixinCode = code;
        LoginCallbackBase loginCallback = new LoginCallbackBase() {

            @Override
            public void onLoggedIn(User userProfile) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(userProfile);
                }
                pendingCode = null;

                AnalyticsTracker.trackThirdPartyLogin("微信", true);
            }

            @Override
            protected void onNeedBindMobile(@Nullable CallbackException bindExt) {
                if (resultCallback != null) {
                    // Passes the same value 3 and the WeChat code that were given to
                    // registerAccount, so the caller can finish binding with them.
                    resultCallback.onRequireBind(3, weixinCode, null, null);
                }
                pendingCode = null;
            }

            @Override
            public void showError(String errorString) {
                if (resultCallback != null) {
                    resultCallback.onError(errorString);
                }
                pendingCode = null;
                AnalyticsTracker.trackThirdPartyLogin("微信", false);
            }

            @Override
            public void onFinish() {
                if (resultCallback != null) {
                    resultCallback.onFinish();
                }
                pendingCode = null;
            }
        };
        // The code goes in the second argument with type value 3, and the remaining arguments are
        // null. The outcome arrives through loginCallback.
        loginManager.registerAccount(3, code, null, null, null, null, loginCallback);

    }

    /**
     * Builds a user-facing message. ERR_OK gives a success text, known failures append a reason to
     * the failure prefix, and ERR_USER_CANCEL replaces the whole text. Unknown codes keep the bare
     * prefix. For example, ERR_SENT_FAILED yields 微信登录失败：发送失败.
     */
    private String describeError(int error) {
        String errorMessage;
        if (error == ErrCode.ERR_OK) {
            errorMessage = "微信登录成功";
        } else {
            errorMessage = "微信登录失败：";
            switch (error) {
                case ErrCode.ERR_AUTH_DENIED:
                    errorMessage += "认证被否决";
                    break;
                case ErrCode.ERR_COMM:
                    errorMessage += "一般错误";
                    break;
                case ErrCode.ERR_SENT_FAILED:
                    errorMessage += "发送失败";
                    break;
                case ErrCode.ERR_UNSUPPORT:
                    errorMessage += "当前微信版本不支持微信登录";
                    break;
                case ErrCode.ERR_USER_CANCEL:
                    errorMessage = "微信登录已取消";
                    break;
                default:
            }
        }
        return errorMessage;
    }

    /**
     * Result hook for one SendAuth round trip; onResponse() calls either onCode or onFailure with
     * the SDK error code.
     */
    public interface WeixinAuthCallback {
        void onFailure(int error);

        void onCode(String code);

        void onAuthInfo(String token, String openId, String unionId);
    }

    public static class WeixinTokenResponse {
        @SerializedName("access_token")
        private String accessToken;

        @SerializedName("openid")
        private String openId;

        @SerializedName("unionid")
        private String unionId;
    }

    public static class WeixinUserInfo {
        @SerializedName("nickname")
        private String nickname;
    }
}
