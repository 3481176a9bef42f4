/*
 * Supplies OrderCache to Dagger for OnChangeEventHandler by calling
 * OnChangeEventHandler_DaggerModule.provideOrderCache on each get(), so each get() repeats the
 * module's application-scope lookup rather than caching a result here. create() wraps a module in
 * a new factory. Both methods defer to $ipChange.ipc$dispatch whenever that static field is set.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class OnChangeEventHandler_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1555882863);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final OnChangeEventHandler_DaggerModule module;


    public OnChangeEventHandler_DaggerModule_ProvideOrderCacheFactory(OnChangeEventHandler_DaggerModule module) {
        // This null check is assertion-only; with assertions off, a null module fails later in
        // get().
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderCache get() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? (OrderCache) change.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this})
                : module.provideOrderCache();
    }

    public static Factory<OrderCache> create(OnChangeEventHandler_DaggerModule module) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? (Factory<OrderCache>) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/OnChangeEventHandler_DaggerModule;)Ldagger/internal/Factory;",
                new Object[]{module}) : new OnChangeEventHandler_DaggerModule_ProvideOrderCacheFactory(module);
    }
}
