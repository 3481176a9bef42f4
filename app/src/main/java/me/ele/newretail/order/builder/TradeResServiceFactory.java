/*
 * Dagger factory that adapts TradeResModule into a Provider of AddressManager. get forwards to
 * provideService, which forwards to the module, so nothing is cached here and every get reaches
 * the module. create is the static constructor DaggerTradeResComponent uses.
 */
package me.ele.newretail.order.builder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class TradeResServiceFactory implements Factory<AddressManager> {
    private static transient IpChange $ipChange;

    /**
     * Expected to be non-null; the component's Builder rejects a missing module before create is
     * called.
     */
    private final TradeResModule module;

    static {
        ReportUtil.addClassCallTime(-2050988112);
        ReportUtil.addClassCallTime(-1220739);
    }

    public TradeResServiceFactory(TradeResModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressManager get() {
        // Provider entry point that TradeResManagerMembersInjector calls on each injection.
        return this.provideService();
    }

    public AddressManager provideService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15534")) {
            return (AddressManager) change.ipc$dispatch("15534", new Object[]{this});
        }

        return this.module.provideService();
    }

    @SuppressWarnings("unchecked")
    public static Factory<AddressManager> create(TradeResModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15530")) {
            return (Factory<AddressManager>) change.ipc$dispatch("15530", new Object[]{module});
        }

        return new TradeResServiceFactory(module);
    }

}
