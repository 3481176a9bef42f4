/*
 * Wraps OpenUrlEventHandler3_DaggerModule as a Dagger Factory so generated code can fetch an
 * OrderCache on demand. Each get call forwards to the module's provideOrderCache and keeps nothing
 * itself. Instances come from create or from the constructor, and both hold one module reference
 * that is fixed at construction.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class OpenUrlEventHandler3_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    // Hot-patch hook; when set, calls are routed to the installed patch.
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final OpenUrlEventHandler3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-855991845);
        ReportUtil.addClassCallTime(-1220739);
        // Computed once at class load. When assertions are disabled, the constructor's null check
        // is skipped and a null module only fails when get is called.
        $assertionsOff = (!OpenUrlEventHandler3_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus());
    }

    public OpenUrlEventHandler3_DaggerModule_ProvideOrderCacheFactory(OpenUrlEventHandler3_DaggerModule module) {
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
        // Each call reaches the module again, so any scoping of the result depends on the module,
        // not on this factory.
        return this.module.provideOrderCache();
    }

    public static Factory<OrderCache> create(OpenUrlEventHandler3_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/OpenUrlEventHandler3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new OpenUrlEventHandler3_DaggerModule_ProvideOrderCacheFactory(module);
    }
}
