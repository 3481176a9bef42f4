/*
 * Handles Weibo account unbinding through UccService and offers an installation check. unbind2
 * sends the "weibo" platform code and reports the result to the caller's SnsLoginHandler. Each
 * call is wrapped in showLoading2 and hideLoading2 calls, the same way the WeChat handler's unbind
 * works. The instance is obtained through BaseApplication, and the constructor only captures the
 * application context.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.component2.Releasable2;
import me.ele.service.account.LoginHandler;
import me.ele.service.account.SnsLoginHandler;
import me.ele.service.account.model.SnsUser;

@Singleton
public class WeiboAccountHandler implements Releasable2 {

    public static final String redirectUri = "https://api.weibo.com/oauth2/default.html";
    public static final String followOfficialWeibo = "follow_app_official_microblog";
    private static final String weiboPackageName = "com.sina.weibo";

    protected Application application;

    public static WeiboAccountHandler getInstance() {

        return BaseApplication.getInstance(WeiboAccountHandler.class);
    }

    public WeiboAccountHandler() {

        this.application = BaseApplication.get();
    }

    @Deprecated
    public boolean isWeiboInstalled() {
        try {
            // createPackageContext throws when the package is absent. Any exception is logged and
            // counted as not installed.
            application.createPackageContext(weiboPackageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    public void unbind2(final SnsLoginHandler snsLoginHandler) {
        // The platform type is captured once so both callbacks report the same SnsType.
        final SnsUser.SnsType type = SnsUser.SnsType.WEI_BO;
        if (snsLoginHandler != null) {
            // The loading indicator is shown before the request and hidden in each callback after
            // the result is passed on.
            snsLoginHandler.showLoading2();
        }
        UccService uccService = AliMemberSDK.getService(UccService.class);
        // 指定uccPlatformCode，解绑微博
        uccService.unbind("weibo", new UccCallback() {
            @Override
            public void onFail(String uccPlatformCode, int errorCode, String errorMsg) {
                if (snsLoginHandler != null) {
                    // A failure is reported through bindSns with -1 and the message. The SDK's
                    // errorCode is not forwarded.
                    snsLoginHandler.bindSns(-1, errorMsg, type);
                    snsLoginHandler.hideLoading2();
                }
            }

            @Override
            public void onSuccess(String uccPlatformCode, Map taobaoUserInfo) {
                if (snsLoginHandler != null) {
                    // A successful unbind is reported before the indicator is hidden.
                    snsLoginHandler.unbindSns(type);
                    snsLoginHandler.hideLoading2();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    @Deprecated
    public void login(Activity activity, final LoginHandler loginHandler) {
    }

    @Override
    public void release() {
    }
}
