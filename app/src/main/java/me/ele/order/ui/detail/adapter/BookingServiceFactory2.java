/*
 * Wraps a ServiceModule as a dagger Factory whose get() delegates to
 * ServiceModule.provideBookingService on every call. Instances come from the constructor or from
 * create, and each holds one module for its lifetime without caching the BookingApi it returns.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.booking.BookingApi;

public final class BookingServiceFactory2 implements Factory {
    private static transient IpChange $ipChange;
    /**
     * Fixed at class load from the class's desired assertion status; true disables the null check
     * on the module.
     */
    private static final boolean assertionsOff;
    private final ServiceModule module;

    static {
        ReportUtil.addClassCallTime(-1213560033);
        ReportUtil.addClassCallTime(-1220739);
        assertionsOff = !BookingServiceFactory2.class.desiredAssertionStatus();
    }

    public BookingServiceFactory2(ServiceModule module) {
        // With assertions enabled, passing null throws AssertionError right away instead of
        // failing later in provideBookingService.
        if (assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public Object get() {
        return provideBookingService();
    }

    public BookingApi provideBookingService() {
        IpChange change = $ipChange;
        // A supporting IpChange takes over the call entirely; otherwise the result comes straight
        // from the bound module.
        if (AndroidInstantRuntime.support(change, "40138")) {
            return (BookingApi) change.ipc$dispatch("40138", new Object[]{this});
        }
        return this.module.provideBookingService();
    }

    public static Factory<BookingApi> create(ServiceModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40133")) {
            return (Factory) change.ipc$dispatch("40133", new Object[]{module});
        }
        return new BookingServiceFactory2(module);
    }
}
