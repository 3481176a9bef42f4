/*
 * Checks whether the QQ app is installed and unbinds a QQ account through the member SDK's
 * UccService, reporting through an UnbindCallback that gets onStart first and onFinish last.
 * Binding is an empty method, and release frees nothing.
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
import me.ele.service.account.BindCallback;
import me.ele.service.account.UnbindCallback;
import me.ele.service.account.model.SnsAccount;

@Singleton
public class QqAccountManager implements Releasable2 {

    /**
     * Both fields are resolved when the instance is constructed; accountBiz is not read anywhere
     * in this class.
     */
    protected Application application = BaseApplication.get();
    protected AccountBiz accountBiz = BaseApplication.getInstance(AccountBiz.class);

    public static QqAccountManager getInstance() {
        return BaseApplication.getInstance(QqAccountManager.class);
    }

    public boolean isQqInstalled() {
        try {
            // Installation is detected by asking the package manager for the com.tencent.mobileqq
            // package; a NameNotFoundException means it is not installed.
            application.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public void unbindQq(final UnbindCallback unbindCallback) {
        if (unbindCallback != null) {
            unbindCallback.onStart();
        }
        UccService uccService = AliMemberSDK.getService(UccService.class);
        uccService.unbind("qq", new UccCallback() {
            @Override
            public void onSuccess(String s, Map map) {
                if (unbindCallback != null) {
                    unbindCallback.onSuccess(SnsAccount.SnsType.QQ);
                    unbindCallback.onFinish();
                }
            }

            @Override
            public void onFail(String s, int i, String s1) {
                if (unbindCallback != null) {
                    // The SDK's error code is dropped and -1 is reported instead, while its
                    // message is passed through unchanged and may be null.
                    unbindCallback.onFailure(-1, s1, SnsAccount.SnsType.QQ);
                    unbindCallback.onFinish();
                }
            }
        });
    }

    /**
     * A deprecated no-op: neither the activity nor bindCallback is used, so no callback ever
     * fires.
     */
    @Deprecated
    public void bindQq(Activity activity, final BindCallback bindCallback) {

    }

    @Override
    public void release() {

    }
}
