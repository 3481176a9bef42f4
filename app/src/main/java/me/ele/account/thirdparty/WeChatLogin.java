/*
 * Wraps the WeChat open SDK for login, binding and incoming WeChat messages. release() must run
 * first because it creates and registers the IWXAPI that every other SDK call uses. A login sends
 * a SendAuth request and parks its callback; when WeChat calls back, matchesIntent hands the
 * intent to the SDK, which routes the auth response to handleAuthResponse, which delivers it once.
 * loginWithListener chains that auth code into accountBiz.bindAccount. The injected fields are
 * filled by WeChat_MembersInjector through AccountComponent.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.account.biz.AccountBizApi;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.AppConfig2;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component2.Releasable2;
import me.ele.j.reflect.ImplementsModule;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Router;
import me.ele.router.UriRequest;
import me.ele.service.account.IntentMatcher;
import me.ele.service.account.model.SnsAccount;
import me.ele.service.account.model.SnsAccount.SnsType;

@Singleton
@ImplementsModule(implementation = IntentMatcher.class)
public class WeChatLogin implements Releasable2, IntentMatcher {
    private static final String appKey = "YOUR_WECHAT_APP_SECRET";
    /**
     * Null until release() runs; any method touching it before that throws NullPointerException.
     */
    private IWXAPI wxApi;
    /**
     * Holds only the callback of the most recent login; a second login before WeChat answers
     * replaces the first, and handleAuthResponse clears it after one delivery.
     */
    private LoginCallback2 pendingCallback;

    @Inject
    protected Application appContext;
    @Inject
    protected AccountBizApi accountBiz;

    /**
     * Looks the shared instance up through BaseApplication instead of constructing one, so it
     * carries the injected fields.
     */
    public static WeChatLogin getInstance() {
        return BaseApplication.getInstance(WeChatLogin.class);
    }

    @Override
    public void release() {
        // The third argument of createWXAPI turns on the SDK's signature check. Each call replaces
        // any previous wxApi.
        wxApi = WXAPIFactory.createWXAPI(appContext, AppConfig2.WeixinAppConfig.appId, true);
        wxApi.registerApp(AppConfig2.WeixinAppConfig.appId);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public boolean sendRequest(BaseReq request) {
        // Returns the SDK's report of whether the request was handed to WeChat.
        return wxApi.sendReq(request);
    }

    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public void showInstallPrompt(String prompt) {
        // Does nothing when WeChat is installed; otherwise it shows the prompt for 2500 and opens
        // the store page for WeChat's package.
        if (!isWxInstalled()) {
            NaiveToast.makeText(appContext, prompt, 2500).show();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the activity is started from the Application
                // context rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                appContext.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public void loginWithCallback(LoginCallback2 callback) {
        // The callback is stored only when a request is actually sent; if WeChat is missing the
        // callback is never called and the user sees an install prompt.
        if (wxApi.isWXAppInstalled()) {
            pendingCallback = callback;
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo is the WeChat scope that asks for access to the user's profile.
            req.scope = "snsapi_userinfo";
            req.state = "eleme_auth_login";
            wxApi.sendReq(req);
        } else {
            showInstallPrompt("请先安装微信客户端");
        }
    }

    /**
     * The listener's type is the package-level LoginCallback2, whose methods are onStart2,
     * onSuccess3, onError2 and onFinish3, not the nested interface of the same name that the
     * anonymous adapter implements. An auth code goes on to loginWithAuthCode, an auth error
     * reaches onError2 with a readable message, and onUserInfo is never forwarded.
     */
    public void loginWithListener(final me.ele.account.thirdparty.LoginCallback2 listener) {
        loginWithCallback(new LoginCallback2() {
            @Override
            public void onAuthCode(final String authCode) {
                loginWithAuthCode(authCode, listener);
            }

            @Override
            public void onAuthError(final int errorCode) {
                if (listener != null) {
                    listener.onError2(SnsType.WEI_XIN, errorCode, describeLoginError(errorCode));
                }
            }

            @Override
            public void onUserInfo(String id, String name, String headUrl, String sex) {
            }
        });
    }

    /**
     * Trades the auth code for an SnsAccount through bindAccount. onStart2 fires before the
     * request, then onSuccess3 or onError2 (always code -1 with the exception message), then
     * onFinish3. A null listener is allowed because every callback checks it.
     */
    public void loginWithAuthCode(String authCode, final me.ele.account.thirdparty.LoginCallback2 listener) {
        CallbackAdapter callbackAdapter = new CallbackAdapter<SnsAccount>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, SnsAccount account) {
                if (listener != null) {
                    listener.onSuccess3(account);
                }
            }

            @Override
            public void onFailure(BusinessException error) {
                if (listener != null) {
                    listener.onError2(SnsType.WEI_XIN, -1, error.getMessage());
                }
            }

            @Override
            public void onFinish(Call2 call) {
                if (listener != null) {
                    listener.onFinish3();
                }
            }
        };

        if (listener != null) {
            listener.onStart2();
        }
        accountBiz.bindAccount(3, authCode, null, null, null, null, callbackAdapter);
    }

    /**
     * Sends the auth code through sendVerifyCode and reports success or failure (code -1) with
     * SnsType.WEI_XIN; unlike loginWithAuthCode there are no start or finish events.
     */
    public void bindWeChat(String authCode, final LoginResultListener listener) {
        accountBiz.sendVerifyCode(authCode, 3, null, null, new CallbackAdapter<Void>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, Void resp) {
                if (listener != null) {
                    listener.onSuccess2(SnsType.WEI_XIN);
                }
            }

            @Override
            public void onFailure(BusinessException error) {
                if (listener != null) {
                    listener.onFailure2(-1, error.getMessage(), SnsType.WEI_XIN);
                }
            }
        });
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        return wxApi.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                    handleShowMessage((ShowMessageFromWX.Req) baseReq);
                }
            }

            @Override
            public void onResp(BaseResp baseResp) {
                WeChatLogin.this.handleAuthResponse(baseResp);
            }
        });
    }

    private void handleShowMessage(ShowMessageFromWX.Req req) {
        // Prefers the current activity while it is not finishing, and falls back to the
        // application context otherwise.
        ContextWrapper context = BaseApplication.get();
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity != null && !activity.isFinishing())
            context = activity;
        // The message's extInfo is treated as an in-app URL and dispatched when the router can
        // open it. Otherwise, or on any throwable such as a media object that is not a
        // WXAppExtendObject, the app's home scheme is dispatched instead.
        try {
            WXAppExtendObject ext = (WXAppExtendObject) req.message.mediaObject;
            Uri uri = UriRequest.builder(context, ext.extInfo).build().getUri();
            if (Router.canOpen(context, uri)) {
                SchemeDispatcher.dispatchUrl(context, ext.extInfo);
            } else {
                SchemeDispatcher.dispatchUrl(context, "eleme://home");
            }
        } catch (Throwable e) {
            SchemeDispatcher.dispatchUrl(context, "eleme://home");
        }
    }

    private void handleAuthResponse(BaseResp baseResp) {
        // Only SendAuth responses matter here. A response with no pending callback, for example a
        // duplicate after one has already been delivered, is dropped.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (pendingCallback == null) {
                return;
            }
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                pendingCallback.onAuthCode(resp.code);
            } else {
                pendingCallback.onAuthError(baseResp.errCode);
            }
            // Cleared only after the callback returns, so if the callback throws, the old callback
            // stays pending.
            pendingCallback = null;
        }
    }

    /**
     * Internal bridge between the SDK response and loginWithListener's adapter; onUserInfo is
     * never called from this class.
     */
    public interface LoginCallback2 {
        void onAuthError(int errCode);

        void onAuthCode(String code);

        void onUserInfo(String openId, String unionId, String name, String icon);
    }

    /**
     * ERR_OK yields the success text. User cancel gets its own message without the failure prefix,
     * the other listed codes append a reason to the prefix, and any unlisted code returns the bare
     * prefix. For example, ERR_SENT_FAILED yields "微信登录失败：发送失败".
     */
    private String describeLoginError(int errCode) {
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            return "微信登录成功";
        }

        String msgTemplate = "微信登录失败：";
        String msg;
        switch (errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = new StringBuilder().append(msgTemplate).append("认证被否决").toString();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                msg = new StringBuilder().append(msgTemplate).append("发送失败").toString();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                msg = new StringBuilder().append(msgTemplate).append("一般错误").toString();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "微信登录已取消";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                msg = new StringBuilder().append(msgTemplate).append("当前微信版本不支持微信登录").toString();
                break;
            default:
                msg = msgTemplate;
        }
        return msg;
    }

    /**
     * Gson maps the JSON keys access_token, openid, unionid and errorCode onto these private
     * fields.
     */
    public static class WxTokenInfo {
        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("openid")
        private String openId;
        @SerializedName("unionid")
        private String unionId;
        @SerializedName("errorCode")
        private int errorCode;
    }

    public static class WxUserInfo {
        @SerializedName("nickname")
        private String nickname;
    }

}
