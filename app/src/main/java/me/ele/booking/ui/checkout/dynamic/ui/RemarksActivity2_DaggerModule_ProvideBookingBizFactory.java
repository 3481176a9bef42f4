/*
 * Dagger Factory that adapts RemarksActivity2_DaggerModule.provideBookingBiz to the Provider
 * interface. It holds the module and calls the provide method again on each get(), so any reuse of
 * the BookingBiz comes from the module's singleton lookup and not from this factory.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingBiz;

public final class RemarksActivity2_DaggerModule_ProvideBookingBizFactory implements Factory<BookingBiz> {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;
    /**
     * The module is not null-checked here, so a null module fails only when get() runs.
     */
    private final RemarksActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-381759160);
        ReportUtil.addClassCallTime(-1220739);
    }

    public RemarksActivity2_DaggerModule_ProvideBookingBizFactory(RemarksActivity2_DaggerModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public BookingBiz get() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (BookingBiz) ipChange.ipc$dispatch("7990905e", new Object[]{this});
        }
        // Nothing is cached here, so two get() calls make two calls into the module.
        return module.provideBookingBiz();
    }

    @SuppressWarnings("unchecked")
    public static Factory<BookingBiz> create(RemarksActivity2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Factory<BookingBiz>) ipChange.ipc$dispatch("1d8ff02c", new Object[]{module});
        }
        return new RemarksActivity2_DaggerModule_ProvideBookingBizFactory(module);
    }
}
