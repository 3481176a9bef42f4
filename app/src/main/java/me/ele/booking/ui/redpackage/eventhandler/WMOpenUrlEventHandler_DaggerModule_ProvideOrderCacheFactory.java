/*
 * Supplies OrderCache instances for WMOpenUrlEventHandler's graph by delegating each get() to the
 * WMOpenUrlEventHandler_DaggerModule it holds, so whether results are shared is decided by that
 * module. create() returns a new factory for a module unless the hotpatch hook is set.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class WMOpenUrlEventHandler_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    // Hotpatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(427157564);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are disabled for this class, in which case the constructor skips
        // its null check.
        $assertionsOff = !WMOpenUrlEventHandler_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    private final WMOpenUrlEventHandler_DaggerModule module;

    public WMOpenUrlEventHandler_DaggerModule_ProvideOrderCacheFactory(WMOpenUrlEventHandler_DaggerModule module) {
        // With assertions off a null module passes through here and only fails when get() first
        // uses it.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public OrderCache get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (OrderCache) change.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
        }
        // No memoisation: each call reaches provideOrderCache anew.
        return module.provideOrderCache();
    }

    public static Factory<OrderCache> create(WMOpenUrlEventHandler_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/redpackage/eventhandler/WMOpenUrlEventHandler_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{module});
        }
        return new WMOpenUrlEventHandler_DaggerModule_ProvideOrderCacheFactory(module);
    }
}
