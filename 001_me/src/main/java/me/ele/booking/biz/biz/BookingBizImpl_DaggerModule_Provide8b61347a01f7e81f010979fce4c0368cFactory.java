/*
 * Produces a MakeOrderApi for a Dagger graph by passing the v from prismProvider to the module's
 * provide8b61347a01f7e81f010979fce4c0368c method on every get call. The constructor and create
 * store a module and a provider, as the other factories in this package do. A non-null static
 * $ipChange hook takes over both get and create.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.MakeOrderApi;

import retrofit2.v;

public final class BookingBizImpl_DaggerModule_Provide8b61347a01f7e81f010979fce4c0368cFactory implements Factory<MakeOrderApi> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final BookingBizImpl_DaggerModule module;
    /**
     * Read inside get(), not in the constructor, so the v is only resolved when a MakeOrderApi is
     * actually requested.
     */
    private final Provider<v> prismProvider;

    static {
        ReportUtil.addClassCallTime(432803782);
        ReportUtil.addClassCallTime(-1220739);
        // With assertions disabled this is true and the null checks below are skipped, so a null
        // module or provider surfaces later as a NullPointerException in get().
        $assertionsOff = !BookingBizImpl_DaggerModule_Provide8b61347a01f7e81f010979fce4c0368cFactory.class.desiredAssertionStatus();
    }

    public BookingBizImpl_DaggerModule_Provide8b61347a01f7e81f010979fce4c0368cFactory(BookingBizImpl_DaggerModule module, Provider<v> prismProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && prismProvider == null) {
            throw new AssertionError();
        }
        this.prismProvider = prismProvider;
    }

    @Override
    public MakeOrderApi get() {
        IpChange change = $ipChange;
        if (change != null) {
            // The hook's return value is cast to MakeOrderApi, and any other type throws
            // ClassCastException.
            return (MakeOrderApi) change.ipc$dispatch("get.()Lme/ele/booking/biz/api/g;", new Object[]{this});
        }
        return this.module.provide8b61347a01f7e81f010979fce4c0368c(this.prismProvider.get());
    }

    /**
     * Same as the constructor when no hook is set, and each call makes a new factory.
     */
    @SuppressWarnings("unchecked")
    public static Factory<MakeOrderApi> create(BookingBizImpl_DaggerModule module, Provider<v> prismProvider) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Factory<MakeOrderApi>) change.ipc$dispatch(
                    "create.(Lme/ele/booking/biz/biz/BookingBizImpl_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;",
                    new Object[]{module, prismProvider});
        }
        return new BookingBizImpl_DaggerModule_Provide8b61347a01f7e81f010979fce4c0368cFactory(module, prismProvider);
    }
}
