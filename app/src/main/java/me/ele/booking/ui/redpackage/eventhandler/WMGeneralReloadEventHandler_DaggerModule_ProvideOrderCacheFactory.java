/*
 * Yields an OrderCache for Dagger by forwarding each get() to provideOrderCache on the stored
 * WMGeneralReloadEventHandler_DaggerModule. Nothing is cached here, so repeated get() calls return
 * whatever the module gives each time. Instances come from create or the constructor, and both
 * need the module up front. When $ipChange holds an IpChange, create and get both send their
 * arguments to ipc$dispatch instead.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class WMGeneralReloadEventHandler_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final WMGeneralReloadEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1069588200);
        ReportUtil.addClassCallTime(-1220739);
        // Set once when the class loads. When assertions are disabled, a null module gets past the
        // constructor and only fails as a NullPointerException when get() runs.
        $assertionsOff = !WMGeneralReloadEventHandler_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    public WMGeneralReloadEventHandler_DaggerModule_ProvideOrderCacheFactory(WMGeneralReloadEventHandler_DaggerModule module) {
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

    public static Factory<OrderCache> create(WMGeneralReloadEventHandler_DaggerModule module) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new WMGeneralReloadEventHandler_DaggerModule_ProvideOrderCacheFactory(module) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralReloadEventHandler_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
}
