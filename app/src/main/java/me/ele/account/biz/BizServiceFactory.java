/*
 * Dagger Factory over AccountBizModule for AddressManager: get() forwards to provideBizService,
 * which calls the module's provider anew each time, so no instance is cached here.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class BizServiceFactory implements Factory<AddressManager> {
    private static transient IpChange $ipChange;
    /**
     * Set once at class load from desiredAssertionStatus; when true, the null check on the module
     * is skipped.
     */
    private static final boolean $assertionsDisabled;
    private final AccountBizModule module;

    public BizServiceFactory(AccountBizModule module) {
        // Example: with assertions disabled, new BizServiceFactory(null) succeeds, and get() then
        // fails when it dereferences the null module.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public AddressManager get() {
        return provideBizService();
    }

    public AddressManager provideBizService() {
        IpChange change = $ipChange;
        // The $ipChange hook, if set and supporting this key, replaces the module call.
        if (AndroidInstantRuntime.support(change, "25357")) {
            return (AddressManager) change.ipc$dispatch("25357", new Object[]{this});
        }
        return this.module.provideBizService();
    }

    static {
        ReportUtil.addClassCallTime(1620210718);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !BizServiceFactory.class.desiredAssertionStatus();
    }

    public static Factory<AddressManager> create(AccountBizModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25339")) {
            return (Factory) change.ipc$dispatch("25339", new Object[]{module});
        }
        return new BizServiceFactory(module);
    }
}
