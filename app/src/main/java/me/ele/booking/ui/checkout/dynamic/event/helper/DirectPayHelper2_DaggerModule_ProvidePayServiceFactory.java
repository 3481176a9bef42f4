/*
 * Adapts DirectPayHelper2_DaggerModule.providePayService to Factory<BookingApi>, so the component
 * can pass it to the members injector as the source of the helper's payService field.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.booking.BookingApi;

/**
 * Provider for BookingApi that hands every get() to the module it was built with. It keeps no
 * instance itself.
 */
public final class DirectPayHelper2_DaggerModule_ProvidePayServiceFactory implements Factory<BookingApi> {
    public static transient volatile IpChange $ipChange;
    /**
     * Assigned once in the constructor without a null check; a null module makes every get() throw
     * NullPointerException.
     */
    private final DirectPayHelper2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(2078956827);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DirectPayHelper2_DaggerModule_ProvidePayServiceFactory(DirectPayHelper2_DaggerModule directPayHelper2_DaggerModule) {
        this.module = directPayHelper2_DaggerModule;
    }

    @Override // javax.inject.Provider
    public BookingApi get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.module.providePayService();
        }
        return (BookingApi) ipChange.ipc$dispatch("ea246f3d", new Object[]{this});
    }

    /**
     * Returns a new factory on each call. When $ipChange is set, the module is forwarded as the
     * only dispatch argument and the result is cast to Factory.
     */
    public static Factory<BookingApi> create(DirectPayHelper2_DaggerModule directPayHelper2_DaggerModule) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new DirectPayHelper2_DaggerModule_ProvidePayServiceFactory(directPayHelper2_DaggerModule) : (Factory) ipChange.ipc$dispatch("29e2cd52", new Object[]{directPayHelper2_DaggerModule});
    }
}
