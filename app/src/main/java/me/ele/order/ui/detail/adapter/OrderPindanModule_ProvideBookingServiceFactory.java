/*
 * Exposes OrderPindanModule's BookingApi provider as a Factory. create or the constructor keeps
 * the module, and get() goes through provideBookingService to the module's provideBookingService.
 * It holds no cache, so every get() repeats the module call.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.booking.BookingApi;

public final class OrderPindanModule_ProvideBookingServiceFactory implements Factory<BookingApi> {
    private static transient IpChange $ipChange;
    private final OrderPindanModule module;

    static {
        ReportUtil.addClassCallTime(-2068169867);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public BookingApi get() {
        return provideBookingService();
    }

    public OrderPindanModule_ProvideBookingServiceFactory(OrderPindanModule module) {
        // Enforced only when assertions are enabled; otherwise null is stored and get() fails with
        // NullPointerException.
        assert module != null;
        this.module = module;
    }

    public BookingApi provideBookingService() {
        IpChange change = $ipChange;
        // If the runtime supports an installed change under this key, the change supplies the
        // BookingApi and the module is skipped.
        if (AndroidInstantRuntime.support(change, "39973")) {
            return (BookingApi) change.ipc$dispatch("39973", new Object[]{this});
        }
        return this.module.provideBookingService();
    }

    public static Factory<BookingApi> create(OrderPindanModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39964")) {
            return (Factory) change.ipc$dispatch("39964", new Object[]{module});
        }
        return new OrderPindanModule_ProvideBookingServiceFactory(module);
    }
}
