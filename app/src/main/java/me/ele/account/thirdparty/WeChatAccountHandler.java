/*
 * Connects the app to the WeChat SDK and to UccService account binding. The constructor creates
 * and registers an IWXAPI instance with the configured app id and stores OAuth credentials under
 * the "wechat" platform code. login and unbind3 send that same platform code to UccService and
 * report the outcome to the caller's handler. matchesIntent passes incoming intents to the SDK,
 * which sends show-message requests to in-app deep links and auth responses to the pending
 * callback. The installation check gates login and can send the user to the market listing.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthPlatformConfig;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.account.biz.AccountBiz;
import me.ele.base.AppConfig2;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component2.Releasable2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.IntentMatcher;
import me.ele.service.account.LoginHandler;
import me.ele.service.account.SnsLoginHandler;
import me.ele.service.account.model.SnsUser;

@Singleton
@ModuleRegistration(type = IntentMatcher.class)
public class WeChatAccountHandler implements Releasable2, IntentMatcher {

    /**
     * The constructor passes this as the OAuth secret for the "wechat" platform.
     */
    private static final String appSecret = "YOUR_WECHAT_APP_SECRET";
    protected AccountBiz accountBiz;
    protected Application application;
    /**
     * handleAuthResponse delivers at most one result to this callback and then clears it, so each
     * auth request needs a newly set callback.
     */
    private WeChatAuthCallback callback;
    private String tag = "WeixinApi";
    private IWXAPI wxApi;

    /**
     * Gets the instance through BaseApplication instead of calling the constructor.
     */
    public static WeChatAccountHandler getInstance() {
        return BaseApplication.getInstance(WeChatAccountHandler.class);
    }

    public WeChatAccountHandler() {
        this.application = BaseApplication.get();
        this.accountBiz = BaseApplication.getInstance(AccountBiz.class);
        // The third argument asks the SDK to check the app signature.
        this.wxApi = WXAPIFactory.createWXAPI(this.application, AppConfig2.CREDENTIALS.appId, true);
        this.wxApi.registerApp(AppConfig2.CREDENTIALS.appId);

        AppCredential cre = new AppCredential();
        cre.appKey = AppConfig2.CREDENTIALS.appId;
        cre.appSecret = appSecret;
        // Registered under "wechat", the same platform code that login and unbind3 pass to
        // UccService.
        OauthPlatformConfig.setOauthConfig("wechat", cre);
    }

    public boolean isWeChatInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // only signal used here. Flags 0 request no extra package details.
            this.application.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does nothing when WeChat is installed. Otherwise it shows the message for 2500 ms and then
     * tries to open the store page.
     */
    public void promptInstall(String message) {
        if (!isWeChatInstalled()) {
            NaiveToast.makeText(this.application, message, 2500).show();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // This is needed because the activity is started from the Application context,
                // which is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                // If no app handles market URIs, the exception is swallowed and only the toast
                // remains.
                this.application.startActivity(intent);
            } catch (Exception ex) {
                //do nothing
            }
        }
    }

    public void login(Activity activity, final LoginHandler loginHandler) {
        // When WeChat is missing, the method returns after the prompt, and loginHandler gets no
        // callback at all.
        if (!isWeChatInstalled()) {
            promptInstall("请先安装微信客户端");
            return;
        }

        UccService uccService = AliMemberSDK.getService(UccService.class);
        // 指定uccPlatformCode：wechat，绑定微信
        uccService.bind(activity, "wechat", new UccCallback() {
            @Override
            public void onSuccess(String uccPlatformCode, Map taobaoUserInfo) {
                if (loginHandler != null) {
                    AccountFacade facade = BaseApplication.getInstance(AccountFacade.class);
                    // The SnsUser comes from the account facade's current user id. The returned
                    // map is not read.
                    loginHandler.login(SnsUser.create(facade.getUserId(), SnsUser.SnsType.WEI_XIN));
                    loginHandler.cancel();
                }
            }

            @Override
            public void onFail(String uccPlatformCode, int errorCode, String errorMsg) {
                if (loginHandler != null) {
                    // A failure is reported as -1 with errorMsg. The SDK's errorCode is dropped.
                    loginHandler.loginWithSns(SnsUser.SnsType.WEI_XIN, -1, errorMsg);
                    loginHandler.cancel();
                }
            }
        });
    }

    // 解绑微信
    public void unbind3(final SnsLoginHandler snsLoginHandler) {
        // The loading indicator opens here, and each callback closes it after reporting, so the
        // indicator stays up until UccService answers.
        if (snsLoginHandler != null) {
            snsLoginHandler.showLoading2();
        }
        UccService uccService = AliMemberSDK.getService(UccService.class);
        // 指定uccPlatformCode，解绑微信
        uccService.unbind("wechat", new UccCallback() {
            @Override
            public void onFail(String uccPlatformCode, int errorCode, String errorMsg) {
                if (snsLoginHandler != null) {
                    // A failed unbind is reported through bindSns with -1 and the message.
                    snsLoginHandler.bindSns(-1, errorMsg, SnsUser.SnsType.WEI_XIN);
                    snsLoginHandler.hideLoading2();
                }
            }

            @Override
            public void onSuccess(String uccPlatformCode, Map taobaoUserInfo) {
                if (snsLoginHandler != null) {
                    snsLoginHandler.unbindSns(SnsUser.SnsType.WEI_XIN);
                    snsLoginHandler.hideLoading2();
                }
            }
        });
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        // Returns whatever the SDK reports for handling the intent. The handler below routes what
        // it finds.
        return this.wxApi.handleIntent(intent, new IWXAPIEventHandler() {

            @Override
            public void onReq(final BaseReq req) {
                // Only show-message requests lead to any action. All other request types are
                // ignored.
                switch (req.getType()) {
                    case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                        handleShareRequest((ShowMessageFromWX.Req) req);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onResp(final BaseResp resp) {
                handleAuthResponse(resp);
            }
        });
    }

    private void handleShareRequest(ShowMessageFromWX.Req req) {
        // Navigation uses the current activity if one exists and is not finishing. Otherwise it
        // falls back to the application context.
        ContextWrapper context = BaseApplication.get();
        Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            context = currentActivity;
        }

        try {
            // If the media object is not a WXAppExtendObject, the cast throws, and the catch below
            // sends the user home.
            WXAppExtendObject obj = (WXAppExtendObject) req.message.mediaObject;
            RouteRequest.Builder builder = RouteRequest.newBuilder(context, obj.extInfo);
            if (Router.canHandle(builder.build())) {
                SchemeDispatcher.dispatchUrl(context, obj.extInfo);
            } else {
                SchemeDispatcher.dispatchUrl(context, "eleme://home");
            }
        } catch (Throwable th) {
            SchemeDispatcher.dispatchUrl(context, "eleme://home");
        }
    }

    private void handleAuthResponse(BaseResp resp) {
        // Only responses of type 1 are handled. Others are ignored, and the callback stays in
        // place.
        if (resp.getType() == 1) {
            if (callback == null) {
                return;
            }
            SendAuth.Resp scResp = (SendAuth.Resp) resp;
            // errCode 0 delivers the auth code. Any other value goes to onError unchanged.
            if (resp.errCode == 0) {
                callback.onAuthCode(scResp.code);
            } else {
                callback.onError(resp.errCode);
            }
            // Clearing the callback makes sure a later response cannot report to the same caller
            // twice.
            callback = null;
        }
    }

    @Override
    public void release() {
    }

    public interface WeChatAuthCallback {
        void onAuthCode(String code);

        void onAuthInfo(String first, String second, String third, String fourth);

        void onError(int errorCode);
    }
}
