/*
 * Yields an OrderCache for Dagger by delegating each get() to provideOrderCache on the
 * WMGeneralCloseEventHandler_DaggerModule it was built with. It keeps no value of its own, so
 * every get() goes back to the module, and whatever the module returns is passed through
 * unchanged. Instances come from create or the constructor. Both create and get forward to
 * ipc$dispatch instead whenever $ipChange holds an IpChange.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class WMGeneralCloseEventHandler_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final WMGeneralCloseEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(476534807);
        ReportUtil.addClassCallTime(-1220739);
        // Set once when the class loads. With assertions disabled, the constructor accepts a null
        // module, and the problem only surfaces as a NullPointerException on the first get().
        $assertionsOff = !WMGeneralCloseEventHandler_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    public WMGeneralCloseEventHandler_DaggerModule_ProvideOrderCacheFactory(WMGeneralCloseEventHandler_DaggerModule module) {
        if ($assertionsOff || module != null) {
            this.module = module;
        } else {
            throw new AssertionError();
        }
    }

    @Override // javax.inject.Provider
    public OrderCache get() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideOrderCache() : (OrderCache) ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
    }

    public static Factory<OrderCache> create(WMGeneralCloseEventHandler_DaggerModule module) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new WMGeneralCloseEventHandler_DaggerModule_ProvideOrderCacheFactory(module) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralCloseEventHandler_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
}
