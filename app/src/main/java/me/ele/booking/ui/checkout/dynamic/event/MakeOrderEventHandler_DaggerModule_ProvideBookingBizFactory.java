/*
 * Dagger factory that hands out BookingBiz by calling the bound module's provideBookingBiz on each
 * get. The static create method and the constructor only store one module instance, so whatever
 * get returns comes from that module's scope lookup. Like the module, get and create first defer
 * to the static hook when one is set.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingBiz;

public final class MakeOrderEventHandler_DaggerModule_ProvideBookingBizFactory implements Factory<BookingBiz> {
    public static transient volatile IpChange $ipChange;
    private final MakeOrderEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1559643992);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override // javax.inject.Provider
    public BookingBiz get() {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            // A set hook answers get itself, and its result is cast to BookingBiz without the
            // module being consulted.
            return (BookingBiz) $ipChange2.ipc$dispatch("7990905e", new Object[]{this});
        }
        return this.module.provideBookingBiz();
    }

    public MakeOrderEventHandler_DaggerModule_ProvideBookingBizFactory(MakeOrderEventHandler_DaggerModule module2) {
        this.module = module2;
    }

    public static Factory<BookingBiz> create(MakeOrderEventHandler_DaggerModule module2) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            // A set hook supplies the factory in place of a newly constructed one.
            return (Factory) $ipChange2.ipc$dispatch("a242ec3c", new Object[]{module2});
        }
        return new MakeOrderEventHandler_DaggerModule_ProvideBookingBizFactory(module2);
    }
}
