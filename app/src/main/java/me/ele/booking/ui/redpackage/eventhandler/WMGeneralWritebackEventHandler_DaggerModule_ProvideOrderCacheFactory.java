/*
 * Supplies OrderCache instances for WMGeneralWritebackEventHandler's graph by handing each get()
 * to the WMGeneralWritebackEventHandler_DaggerModule given at construction, so identity of the
 * results is decided by that module, not here. create() builds a new factory around a module
 * unless the hotpatch hook is set.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class WMGeneralWritebackEventHandler_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    // Hotpatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(-363132955);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are disabled for this class; the constructor's null check runs only
        // when this is false.
        $assertionsOff = !WMGeneralWritebackEventHandler_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    private final WMGeneralWritebackEventHandler_DaggerModule module;

    public WMGeneralWritebackEventHandler_DaggerModule_ProvideOrderCacheFactory(WMGeneralWritebackEventHandler_DaggerModule module) {
        // If assertions are off, a null module is stored and the failure moves to the first get()
        // call.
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
        // Every call goes back to provideOrderCache; this factory keeps no result between calls.
        return module.provideOrderCache();
    }

    public static Factory<OrderCache> create(WMGeneralWritebackEventHandler_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralWritebackEventHandler_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{module});
        }
        return new WMGeneralWritebackEventHandler_DaggerModule_ProvideOrderCacheFactory(module);
    }
}
