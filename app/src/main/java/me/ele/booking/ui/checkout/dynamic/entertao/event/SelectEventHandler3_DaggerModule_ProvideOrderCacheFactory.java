/*
 * Adapts SelectEventHandler3_DaggerModule to Dagger's Factory interface for OrderCache. Each get
 * call forwards to the module's provideOrderCache, and create or the constructor binds the module
 * once. It mirrors the OpenUrlEventHandler3 factory and differs only in the module type and the
 * values passed to ReportUtil.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class SelectEventHandler3_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    // Hot-patch hook; when set, calls are routed to the installed patch.
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final SelectEventHandler3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(630924552);
        ReportUtil.addClassCallTime(-1220739);
        // Set at class load. The constructor checks for a null module only when assertions are
        // enabled for this class.
        $assertionsOff = (!SelectEventHandler3_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus());
    }

    public SelectEventHandler3_DaggerModule_ProvideOrderCacheFactory(SelectEventHandler3_DaggerModule module) {
        if (!$assertionsOff) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
    }

    @Override
    public OrderCache get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (OrderCache) change.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
        }
        // Nothing is stored here, so repeated calls return whatever the module's provideOrderCache
        // returns each time.
        return this.module.provideOrderCache();
    }

    public static Factory<OrderCache> create(SelectEventHandler3_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/SelectEventHandler3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new SelectEventHandler3_DaggerModule_ProvideOrderCacheFactory(module);
    }
}
