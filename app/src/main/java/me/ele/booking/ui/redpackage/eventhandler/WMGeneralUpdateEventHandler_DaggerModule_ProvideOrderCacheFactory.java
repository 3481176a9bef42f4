/*
 * Supplies OrderCache instances for WMGeneralUpdateEventHandler's graph by forwarding each get()
 * to the WMGeneralUpdateEventHandler_DaggerModule it was built with, so it keeps no cache of its
 * own and every call reaches provideOrderCache again. create() wraps a module in a new factory
 * unless the hotpatch hook is set.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class WMGeneralUpdateEventHandler_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    // Hotpatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(-1425085368);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are disabled for this class, which switches off the constructor's
        // null check.
        $assertionsOff = !WMGeneralUpdateEventHandler_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    private final WMGeneralUpdateEventHandler_DaggerModule module;

    public WMGeneralUpdateEventHandler_DaggerModule_ProvideOrderCacheFactory(WMGeneralUpdateEventHandler_DaggerModule module) {
        // With assertions off, a null module is accepted here and only fails later, when get()
        // dereferences it.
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
        // Whether repeated calls yield the same OrderCache depends only on the module's
        // provideOrderCache, since nothing is stored here.
        return module.provideOrderCache();
    }

    public static Factory<OrderCache> create(WMGeneralUpdateEventHandler_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralUpdateEventHandler_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{module});
        }
        return new WMGeneralUpdateEventHandler_DaggerModule_ProvideOrderCacheFactory(module);
    }
}
