/*
 * Factory<BookingBiz> for the TyingSuperVIPHelper component: each get() calls provideBookingBiz on
 * the module given at construction and returns the result without caching it. The static create()
 * is how the component builds one, and it returns a new factory per call.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingBiz;

public final class TyingSuperVIPHelper_DaggerModule_ProvideBookingBizFactory implements Factory<BookingBiz> {
    public static transient volatile IpChange $ipChange;
    /**
     * Final and never null-checked; a null module would make get() throw NullPointerException on
     * first use.
     */
    private final TyingSuperVIPHelper_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1284269846);
        ReportUtil.addClassCallTime(-1220739);
    }

    public TyingSuperVIPHelper_DaggerModule_ProvideBookingBizFactory(TyingSuperVIPHelper_DaggerModule tyingSuperVIPHelper_DaggerModule) {
        this.module = tyingSuperVIPHelper_DaggerModule;
    }

    @Override // javax.inject.Provider
    public BookingBiz get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.module.provideBookingBiz();
        }
        return (BookingBiz) ipChange.ipc$dispatch("7990905e", new Object[]{this});
    }

    public static Factory<BookingBiz> create(TyingSuperVIPHelper_DaggerModule tyingSuperVIPHelper_DaggerModule) {
        IpChange ipChange = $ipChange;
        // With $ipChange set, the module goes to ipc$dispatch as the only argument and the result
        // is cast to Factory.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new TyingSuperVIPHelper_DaggerModule_ProvideBookingBizFactory(tyingSuperVIPHelper_DaggerModule) : (Factory) ipChange.ipc$dispatch("4cc6c8e", new Object[]{tyingSuperVIPHelper_DaggerModule});
    }
}
