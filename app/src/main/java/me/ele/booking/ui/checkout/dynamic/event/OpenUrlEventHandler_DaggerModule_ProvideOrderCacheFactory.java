/*
 * Supplies OrderCache objects to Dagger for the open-URL event handler by forwarding each get() to
 * the module's provideOrderCache. The static create method builds one factory bound to a given
 * module. When the shared static $ipChange field holds an IpChange, both get and create pass their
 * arguments to its ipc$dispatch instead of running their own bodies.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class OpenUrlEventHandler_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    /**
     * Shared by every instance; while it is null, the methods run their own code.
     */
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final OpenUrlEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-2105853821);
        ReportUtil.addClassCallTime(-1220739);
        // Read once at class load, so the constructor's null check runs only when assertions are
        // enabled.
        $assertionsDisabled = !OpenUrlEventHandler_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    public OpenUrlEventHandler_DaggerModule_ProvideOrderCacheFactory(OpenUrlEventHandler_DaggerModule openUrlEventHandler_DaggerModule) {
        // With assertions off, a null module is stored and get() later throws
        // NullPointerException.
        if (!$assertionsDisabled && openUrlEventHandler_DaggerModule == null) {
            throw new AssertionError();
        }
        this.module = openUrlEventHandler_DaggerModule;
    }

    @Override
    public OrderCache get() {
        IpChange ipChange = $ipChange;
        // Nothing is cached here, so each call asks the module again.
        return (OrderCache) ((ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideOrderCache() : ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this}));
    }

    public static Factory<OrderCache> create(OpenUrlEventHandler_DaggerModule openUrlEventHandler_DaggerModule) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new OpenUrlEventHandler_DaggerModule_ProvideOrderCacheFactory(openUrlEventHandler_DaggerModule);
        }
        return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/OpenUrlEventHandler_DaggerModule;)Ldagger/internal/Factory;", new Object[]{openUrlEventHandler_DaggerModule});
    }
}
