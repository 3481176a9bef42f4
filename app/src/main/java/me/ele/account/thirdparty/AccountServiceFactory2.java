/*
 * Supplies AccountBizApi values to a Dagger graph by delegating each get() to
 * QqLoginModule.provideAccountService, holding no cache of its own. create is the static way to
 * build one from a module. Both provideAccountService and create first ask AndroidInstantRuntime
 * whether a replacement is registered for their key; if one is, the call and its arguments go
 * through ipc$dispatch and the local body is skipped.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class AccountServiceFactory2 implements Factory<AccountBizApi> {

    private static transient IpChange $ipChange;
    private final QqLoginModule module;

    static {
        ReportUtil.addClassCallTime(-14052319);
        ReportUtil.addClassCallTime(-1220739);
    }

    public AccountServiceFactory2(QqLoginModule module) {
        // The assert only runs when assertions are enabled, so a null module can still be stored
        // here and would fail only on the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountBizApi get() {
        return provideAccountService();
    }

    public AccountBizApi provideAccountService() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "24909") ? module.provideAccountService() : (AccountBizApi) ipChange.ipc$dispatch("24909", new Object[]{this});
    }

    public static Factory<AccountBizApi> create(QqLoginModule module) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "24894") ? new AccountServiceFactory2(module) : (Factory) ipChange.ipc$dispatch("24894", new Object[]{module});
    }
}
