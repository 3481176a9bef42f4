/*
 * Supplies OrderCache objects to Dagger for the select event handler by delegating each get() to
 * the module's provideOrderCache. The static create method wraps a given module in a new factory.
 * When an IpChange sits in the shared static $ipChange field, get and create both hand their call
 * to its ipc$dispatch, keyed by a method signature string, and skip their own logic.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class SelectEventHandler_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    /**
     * A single static hook consulted by both methods; null keeps the built-in behaviour.
     */
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final SelectEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-328576772);
        ReportUtil.addClassCallTime(-1220739);
        // Fixed at class load, so the constructor rejects a null module only when assertions are
        // on.
        $assertionsDisabled = !SelectEventHandler_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    public SelectEventHandler_DaggerModule_ProvideOrderCacheFactory(SelectEventHandler_DaggerModule selectEventHandler_DaggerModule) {
        // If assertions are off, the null module is kept and the first get() fails with
        // NullPointerException.
        if (!$assertionsDisabled && selectEventHandler_DaggerModule == null) {
            throw new AssertionError();
        }
        this.module = selectEventHandler_DaggerModule;
    }

    @Override
    public OrderCache get() {
        IpChange ipChange = $ipChange;
        // The result is not stored, so repeated calls go back to the module each time.
        return (OrderCache) ((ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideOrderCache() : ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this}));
    }

    public static Factory<OrderCache> create(SelectEventHandler_DaggerModule selectEventHandler_DaggerModule) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new SelectEventHandler_DaggerModule_ProvideOrderCacheFactory(selectEventHandler_DaggerModule);
        }
        return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/SelectEventHandler_DaggerModule;)Ldagger/internal/Factory;", new Object[]{selectEventHandler_DaggerModule});
    }
}
