/*
 * Wraps the WeChat Open SDK for sign-in and account binding: register creates and registers the
 * IWXAPI, login sends a SendAuth request, and the WeChat response comes back through matchesIntent
 * into onResponse, which hands the auth code to the single pending LoginCallback. bindAccount
 * chains that login to bindWeixin, which forwards the code to AccountService and adapts its
 * ApiCallback to a QqLoginCallback. The api field stays null until register runs, so every method
 * that touches it needs register called first. Binding to IntentMatcher is what lets intent
 * dispatch reach matchesIntent.
 */
package me.ele.account.thirdparty;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.ApiCallback;
import me.ele.ApiError2;
import me.ele.BindsTo;
import me.ele.service.account.model.User;
import me.ele.Injectable;
import me.ele.ThirdPartyPlatform;
import me.ele.account.biz.AccountService;
import me.ele.base.ServiceLocator;
import me.ele.base.AppConfig.LoginConfig;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.IntentMatcher;

@BindsTo(value = IntentMatcher.class)
@Singleton
public class WeixinApi implements IntentMatcher, Injectable {
    private static final int MAX_RETRIES = 5;
    private static final int TIMEOUT_SECONDS = 30;
    private static final int BUFFER_SIZE = 32768;

    private static final String APP_ID = "YOUR_WEIXIN_APP_SECRET";

    /**
     * Injected; register uses it to create the SDK handle, and promptInstall uses it for the toast
     * and the store launch.
     */
    @Inject
    protected Application application;
    @Inject
    protected AccountService accountBiz;

    private IWXAPI api;

    /**
     * Holds only one pending login: a second login before a response replaces the first, whose
     * callback then never fires. It is cleared after an auth response, so each callback runs at
     * most once.
     */
    private WeixinApi.LoginCallback loginCallback;

    public static WeixinApi getInstance() {
        return (WeixinApi) ServiceLocator.getInstance(WeixinApi.class);
    }

    public void register() {
        // Calling register again replaces any earlier handle; the same app id is used for creation
        // and registration.
        api = WXAPIFactory.createWXAPI(application, LoginConfig.WEIXIN_APP_ID, true);
        api.registerApp(LoginConfig.WEIXIN_APP_ID);
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Returns the SDK's answer on whether the request was handed off, not the outcome, which
     * arrives later through matchesIntent.
     */
    public boolean sendRequest(BaseReq req) {
        return api.sendReq(req);
    }


    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Does nothing when WeChat is present. Otherwise it shows the tips as a toast and then tries
     * to open the WeChat store page; any exception from the launch is dropped, so only the toast
     * remains.
     */
    public void promptInstall(String tips) {
        if (!isInstalled()) {
            NaiveToast.makeText(application, tips, 3500).show();
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(268435456);
                intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                application.startActivity(intent);
            } catch (Exception e) {}
        }
    }

    public void login(WeixinApi.LoginCallback callback) {
        // If WeChat is absent, the callback is neither stored nor invoked, so the caller gets no
        // error through it.
        if (api.isWXAppInstalled()) {
            loginCallback = callback;
            SendAuth.Req req = new SendAuth.Req();
            // The state string is not checked when the response comes back in onResponse.
            req.scope = "snsapi_userinfo";
            req.state = "eleme_auth_login";
            api.sendReq(req);
        } else {
            promptInstall("请先安装微信客户端");
        }
    }

    /**
     * With a null memberInfo nothing happens and the callback is never called; otherwise
     * memberInfo serves only as a guard and its fields are not read.
     */
    public void bindAccount(User memberInfo, QqLoginCallback callback) {
        if (memberInfo != null) {
            final QqLoginCallback listener = callback;
            login(new WeixinApi.LoginCallback() {
                public void onSuccess(String code) {
                    bindWeixin(code, listener);
                }

                public void onError(int error) {
                    if (listener != null) {
                        // The integer SDK code becomes text through getErrorMessage, e.g. -2
                        // yields the cancel message.
                        listener.onError(getErrorMessage(error));
                    }
                }

                // No code here calls onUserInfo, so the empty body loses nothing in this flow.
                public void onUserInfo(String accessToken, String openId, String unionId, String nickname) {}
            });
        }
    }

    /**
     * Sends the auth code to AccountService.bindAccount and relays success, finish and failure to
     * the listener, each only when the listener is non-null; an ApiError2 is passed on as its
     * readable message.
     */
    public void bindWeixin(String code, final QqLoginCallback listener) {
        ApiCallback<ThirdPartyPlatform> bindListener = new ApiCallback<ThirdPartyPlatform>() {
            protected void onSuccess(ThirdPartyPlatform user) {
                if (listener != null) {
                    listener.onSuccess(user);
                }
            }

            protected void onStart() {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            protected void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            protected void onFailure(ApiError2 error) {
                if (listener != null) {
                    listener.onError(error.readableMessage());
                }
            }
        };
        accountBiz.bindAccount(3, code, null, null, bindListener);
    }

    /**
     * A null memberInfo skips the call. The user id goes out as a decimal string; success reports
     * WEI_XIN through onBound, and failure passes the readable error to onBindError.
     */
    public void checkBinding(User memberInfo, final BindCallback callback) {
        if (memberInfo != null) {
            accountBiz.sendVerificationCode(String.valueOf(memberInfo.getUserId()), 3, new ApiCallback<Void>() {
                @Override
                protected void onSuccess(Void result) {
                    if (callback != null) {
                        callback.onBound(ThirdPartyPlatform.PlatformType.WEI_XIN);
                    }
                }

                @Override
                protected void onFailure(ApiError2 error) {
                    if (callback != null) {
                        callback.onBindError(error.readableMessage());
                    }
                }
            });
        }
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        // Returns the SDK's verdict on whether the intent was WeChat's; requests from WeChat are
        // ignored and responses go to onResponse.
        return api.handleIntent(intent, new IWXAPIEventHandler() {
            public void onReq(BaseReq req) {}

            public void onResp(BaseResp resp) {
                onResponse(resp);
            }
        });
    }

    /**
     * Only type 1 is handled; any other response type is dropped without touching loginCallback.
     */
    private void onResponse(BaseResp resp) {
        switch (resp.getType()) {
            case 1: // SendAuth (login) response
                if (loginCallback != null) {
                    SendAuth.Resp response = (SendAuth.Resp)resp;
                    // errCode 0 means success and carries the auth code; any other value goes to
                    // onError unchanged.
                    if (resp.errCode == 0) {
                        loginCallback.onSuccess(response.code);
                    } else {
                        loginCallback.onError(resp.errCode);
                    }
                    loginCallback = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a failure prefix plus a reason, e.g. -4 gives the prefix followed by the denial text.
     * -2 replaces the prefix with a cancel message, 0 gives the success text, and any unlisted
     * code returns the prefix alone.
     */
    private String getErrorMessage(int error) {
        String message;
        if (error == 0) {
            message = "微信登录成功";
        } else {
            message = "微信登录失败：";
            switch (error) {
                case -5:
                    message += "当前微信版本不支持微信登录";
                    break;
                case -4:
                    message += "认证被否决";
                    break;
                case -3:
                    message += "发送失败";
                    break;
                case -2:
                    message = "微信登录已取消";
                    break;
                case -1:
                    message += "一般错误";
                    break;
            }
        }
        return message;
    }

    /**
     * Gson fills these fields from the access_token, errorCode, openid and unionid JSON keys.
     */
    public static class AccessTokenResponse {

        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("errorCode")
        private int errorCode;
        @SerializedName("openid")
        private String openId;
        @SerializedName("unionid")
        private String unionId;
    }

    /**
     * Implemented by callers of login: onSuccess receives the SendAuth code and onError the raw
     * SDK errCode.
     */
    public interface LoginCallback {
        void onSuccess(String code);
        void onError(int error);
        void onUserInfo(String accessToken, String openId, String unionId, String nickname);
    }

    /**
     * Gson target for the nickname JSON key.
     */
    public static class UserInfo {

        @SerializedName("nickname")
        private String nickname;
    }
}
