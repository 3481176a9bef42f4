/*
 * Adapts WMGeneralAdjustEventHandler_DaggerModule's provideOrderCache() to the Factory and
 * Provider interfaces, so an injector can ask for an OrderCache on demand. create() wraps a module
 * in a new factory, and get() calls the module again on every request without caching the result.
 * The constructor checks for a null module only when assertions are enabled. As elsewhere, the
 * static $ipChange hook, when set, takes over each method through ipc$dispatch.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class WMGeneralAdjustEventHandler_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    public static transient volatile IpChange $ipChange;
    /**
     * Derived from desiredAssertionStatus() in the static block; true means the null check in the
     * constructor is skipped.
     */
    private static final boolean $assertionsOff;
    /**
     * Fixed at construction; every get() delegates to it.
     */
    private final WMGeneralAdjustEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(258305422);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !WMGeneralAdjustEventHandler_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    public WMGeneralAdjustEventHandler_DaggerModule_ProvideOrderCacheFactory(WMGeneralAdjustEventHandler_DaggerModule wMGeneralAdjustEventHandler_DaggerModule) {
        // With assertions disabled a null module is stored as is, and the failure shows up only as
        // a NullPointerException on the first get().
        if ($assertionsOff || wMGeneralAdjustEventHandler_DaggerModule != null) {
            this.module = wMGeneralAdjustEventHandler_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public OrderCache get() {
        IpChange ipChange = $ipChange;
        // No value is kept here, so whether callers share one OrderCache depends only on what the
        // module returns.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideOrderCache() : (OrderCache) ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
    }

    /**
     * Each call returns a new factory, even for a module that has already been wrapped.
     */
    public static Factory<OrderCache> create(WMGeneralAdjustEventHandler_DaggerModule wMGeneralAdjustEventHandler_DaggerModule) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new WMGeneralAdjustEventHandler_DaggerModule_ProvideOrderCacheFactory(wMGeneralAdjustEventHandler_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralAdjustEventHandler_DaggerModule;)Ldagger/internal/Factory;", new Object[]{wMGeneralAdjustEventHandler_DaggerModule});
    }
}
