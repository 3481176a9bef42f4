/*
 * Manages the "qq" third-party account link. It reports whether the matching app package is
 * installed, and it asks the member SDK's UccService to unbind the channel, reporting the outcome
 * through an optional SnsLoginHandler. Both fields are filled from BaseApplication when an
 * instance is built, and getInstance obtains the instance from that same registry.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.account.biz.AccountBiz;
import me.ele.base.BaseApplication;
import me.ele.component2.Releasable2;
import me.ele.service.account.LoginHandler;
import me.ele.service.account.SnsLoginHandler;
import me.ele.service.account.model.SnsUser;

@Singleton
public class QqBindManager implements Releasable2 {

    protected Application application = BaseApplication.get();
    protected AccountBiz accountBiz = BaseApplication.getInstance(AccountBiz.class);

    public static QqBindManager getInstance() {
        return BaseApplication.getInstance(QqBindManager.class);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
     * catch is the not-installed answer.
     */
    public boolean isQqInstalled() {
        try {
            PackageManager packageManager = application.getPackageManager();
            packageManager.getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void release() {

    }

    /**
     * Loading is shown before the SDK call and hidden in both callbacks. With a null handler the
     * unbind still runs, but nothing is shown or reported.
     */
    public void unbindQq(SnsLoginHandler handler) {
        if (handler != null) {
            handler.showLoading2();
        }
        final SnsLoginHandler sh = handler;
        AliMemberSDK.getService(UccService.class).unbind("qq", new UccCallback() {
            @Override
            public void onSuccess(String s, Map map) {
                if (sh != null) {
                    sh.unbindSns(SnsUser.SnsType.QQ);
                    sh.hideLoading2();
                }
            }

            @Override
            public void onFail(String s, int i, String s1) {
                if (sh != null) {
                    // A failed unbind is reported back through bindSns with code -1 and the
                    // message from the SDK.
                    sh.bindSns(-1, s1, SnsUser.SnsType.QQ);
                    sh.hideLoading2();
                }
            }
        });
    }


    @Deprecated
    public void bindQq(Activity activity, LoginHandler loginHandler) {


    }

}
