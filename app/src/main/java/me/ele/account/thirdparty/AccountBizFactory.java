/*
 * Supplies AccountBizApi objects to dagger by passing each get() call on to the AccountModule
 * given at construction, so every call returns whatever provideAccountBiz returns and nothing is
 * cached here. The static create method builds the factory.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;
import me.ele.account.biz.AccountBizApi;

public final class AccountBizFactory implements Factory<AccountBizApi> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final AccountModule module;

    static {
        ReportUtil.addClassCallTime(-1636671565);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !AccountBizFactory.class.desiredAssertionStatus();
    }

    public AccountBizFactory(AccountModule module) {
        // A null module is rejected with an AssertionError only when assertions are enabled for
        // this class; otherwise null is stored and get() fails later.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public AccountBizApi get() {
        IpChange ipChange = $ipChange;
        // When the runtime has a replacement registered under this key, the call goes to it with
        // this as the only argument, and the module is not consulted.
        if (AndroidInstantRuntime.support(ipChange, "24879")) {
            return (AccountBizApi) ipChange.ipc$dispatch("24879", new Object[]{this});
        }
        return this.module.provideAccountBiz();
    }

    public static Factory<AccountBizApi> create(AccountModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24876")) {
            return (Factory) ipChange.ipc$dispatch("24876", new Object[]{module});
        }
        return new AccountBizFactory(module);
    }
}
