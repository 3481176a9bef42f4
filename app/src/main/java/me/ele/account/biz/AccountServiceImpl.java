/*
 * Implements SuperVipApi by forwarding both calls to an injected AccountBizApi, with the same
 * $ipChange dispatch check at the top of each method.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.j.reflect.ImplementsModule;
import me.ele.service.account.SuperVipApi;
import me.ele.service.account.model.SuperVip;

@ImplementsModule(implementation = SuperVipApi.class)
public class AccountServiceImpl implements SuperVipApi {
    private static transient IpChange $ipChange;
    /**
     * Package-private so that injectors in this package can assign it; it stays null until
     * injection runs, and either API call made before then throws NullPointerException.
     */
    @Inject
    AccountBizApi accountService;

    static {
        ReportUtil.addClassCallTime(928533261);
        ReportUtil.addClassCallTime(1455773167);
    }

    public AccountServiceImpl() {
        // Hands each new instance to ObjectWatcherUtils.watchObject as soon as it is constructed.
        ObjectWatcherUtils.watchObject(this);
    }

    @Override
    public SuperVip getSuperVip() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25383")) {
            return (SuperVip) change.ipc$dispatch("25383", new Object[]{this});
        }
        return accountService.getSuperVip();
    }

    @Override
    public void fetchSuperVip(int appId, SuperVipCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25397")) {
            // appId is boxed into the argument array, and returning here skips the forwarding
            // call.
            change.ipc$dispatch("25397", new Object[]{this, appId, callback});
            return;
        }
        accountService.fetchSuperVip(appId, callback);
    }
}
