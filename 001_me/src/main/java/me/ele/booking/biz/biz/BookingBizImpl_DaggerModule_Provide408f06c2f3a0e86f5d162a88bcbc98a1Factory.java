/*
 * Dagger factory for BookingApiF. Each get() reads a prism (retrofit2.v) from prismProvider and
 * passes it to BookingBizImpl_DaggerModule.provide408f06c2f3a0e86f5d162a88bcbc98a1. That method
 * builds the API through PrismFactory and the application scope's createAndInject. The factory
 * itself stores no prism or API, so each get() repeats that work in the module. create and get()
 * defer to ipc$dispatch when $ipChange is set.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.BookingApiF;

import retrofit2.v;

public final class BookingBizImpl_DaggerModule_Provide408f06c2f3a0e86f5d162a88bcbc98a1Factory implements Factory<BookingApiF> {
    public static transient volatile IpChange $ipChange;
    private final BookingBizImpl_DaggerModule module;
    /**
     * This provider is read on every get() before the module method runs; the caller of create
     * chooses it.
     */
    private final Provider<v> prismProvider;

    static {
        ReportUtil.addClassCallTime(1909056113);
        ReportUtil.addClassCallTime(-1220739);
    }

    public BookingBizImpl_DaggerModule_Provide408f06c2f3a0e86f5d162a88bcbc98a1Factory(BookingBizImpl_DaggerModule bookingBizImpl_DaggerModule, Provider<v> provider) {
        this.module = bookingBizImpl_DaggerModule;
        this.prismProvider = provider;
    }

    public static Factory<BookingApiF> create(BookingBizImpl_DaggerModule bookingBizImpl_DaggerModule, Provider<v> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new BookingBizImpl_DaggerModule_Provide408f06c2f3a0e86f5d162a88bcbc98a1Factory(bookingBizImpl_DaggerModule, provider);
        }
        // When dispatched, the module and the provider are forwarded as the call's arguments and
        // no factory is constructed.
        return (Factory) ipChange.ipc$dispatch("39acd4f2", new Object[]{bookingBizImpl_DaggerModule, provider});
    }

    @Override
    public BookingApiF get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each call makes a new FieldReflector and a new anonymous factory inside the module
            // before createAndInject runs.
            return this.module.provide408f06c2f3a0e86f5d162a88bcbc98a1(this.prismProvider.get());
        }
        return (BookingApiF) ipChange.ipc$dispatch("5a8b4291", new Object[]{this});
    }
}
