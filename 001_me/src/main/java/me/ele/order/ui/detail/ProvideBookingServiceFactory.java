/*
 * Supplies BookingApi instances by forwarding to OrderDetailModule.provideBooking. Only the module
 * is stored, and each get() or provide() call goes to the module again, so caching, if any,
 * happens there.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.booking.BookingApi;

public final class ProvideBookingServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Assigned once in the constructor. A null module gets through only when assertions are off,
     * and then fails at the first provide().
     */
    private final OrderDetailModule module;

    static {
        ReportUtil.addClassCallTime(382210888);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !ProvideBookingServiceFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return provide();
    }

    public ProvideBookingServiceFactory(OrderDetailModule module) {
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public BookingApi provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41182")) {
            return (BookingApi) ipChange.ipc$dispatch("41182", new Object[]{this});
        }
        return this.module.provideBooking();
    }

    /**
     * Static constructor wrapper; each call yields a separate factory bound to the given module.
     */
    public static Factory<BookingApi> create(OrderDetailModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41176")) {
            return (Factory) ipChange.ipc$dispatch("41176", new Object[]{module});
        }
        return new ProvideBookingServiceFactory(module);
    }
}
