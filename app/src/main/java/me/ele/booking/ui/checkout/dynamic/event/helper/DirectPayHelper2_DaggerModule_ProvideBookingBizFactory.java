/*
 * Dagger Factory that produces BookingBiz by calling provideBookingBiz on the
 * DirectPayHelper2_DaggerModule it was created with, once per get(), keeping no instance of its
 * own. The component obtains it through the static create(), which returns a new factory each
 * time.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingBiz;

public final class DirectPayHelper2_DaggerModule_ProvideBookingBizFactory implements Factory<BookingBiz> {
    public static transient volatile IpChange $ipChange;
    /**
     * Not checked for null; a null module surfaces only when get() is first called.
     */
    private final DirectPayHelper2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1131072658);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DirectPayHelper2_DaggerModule_ProvideBookingBizFactory(DirectPayHelper2_DaggerModule directPayHelper2_DaggerModule) {
        this.module = directPayHelper2_DaggerModule;
    }

    @Override // javax.inject.Provider
    public BookingBiz get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.module.provideBookingBiz();
        }
        // When $ipChange is set, the dispatch result is cast to BookingBiz and returned instead of
        // the module's value.
        return (BookingBiz) ipChange.ipc$dispatch("7990905e", new Object[]{this});
    }

    public static Factory<BookingBiz> create(DirectPayHelper2_DaggerModule directPayHelper2_DaggerModule) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new DirectPayHelper2_DaggerModule_ProvideBookingBizFactory(directPayHelper2_DaggerModule) : (Factory) ipChange.ipc$dispatch("29e2cd52", new Object[]{directPayHelper2_DaggerModule});
    }
}
