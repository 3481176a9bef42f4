/*
 * Dagger factory that yields a BookingApi by delegating each get() to provideBooking on the module
 * given at construction; nothing is cached here, so every call reaches the module again.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.booking.BookingApi;

public final class BookingFactory implements Factory<BookingApi> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1954452212);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final ModifyOrderInfoModule module;

    public BookingFactory(ModifyOrderInfoModule module) {
        // Guards against a null module only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public BookingApi get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41649")) {
            return (BookingApi) change.ipc$dispatch("41649", new Object[]{this});
        }
        return module.provideBooking();
    }

    public static Factory<BookingApi> create(ModifyOrderInfoModule module) {
        IpChange change = $ipChange;
        // A patch supporting this key returns its own factory in place of a new BookingFactory.
        if (AndroidInstantRuntime.support(change, "41638")) {
            return (Factory<BookingApi>) change.ipc$dispatch("41638", new Object[]{module});
        }
        return new BookingFactory(module);
    }
}
