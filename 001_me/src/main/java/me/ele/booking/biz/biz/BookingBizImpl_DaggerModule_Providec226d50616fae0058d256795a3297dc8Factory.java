/*
 * Produces a CheckoutApi for a Dagger graph by giving the v from prismProvider to the module's
 * providec226d50616fae0058d256795a3297dc8 method. The constructor and create only store the module
 * and provider. Each get call resolves the provider and calls the module anew, with no result kept
 * in this class. A non-null static $ipChange hook takes over get and create in place of their own
 * bodies.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.CheckoutApi;

import retrofit2.v;

public final class BookingBizImpl_DaggerModule_Providec226d50616fae0058d256795a3297dc8Factory implements Factory<CheckoutApi> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final BookingBizImpl_DaggerModule module;
    /**
     * The constructor requires this to be non-null only when assertions are enabled.
     */
    private final Provider<v> prismProvider;

    static {
        ReportUtil.addClassCallTime(-1991733022);
        ReportUtil.addClassCallTime(-1220739);
        // Evaluated once at class initialization, so the constructor's checks follow the assertion
        // status fixed at that moment.
        $assertionsOff = !BookingBizImpl_DaggerModule_Providec226d50616fae0058d256795a3297dc8Factory.class.desiredAssertionStatus();
    }

    public BookingBizImpl_DaggerModule_Providec226d50616fae0058d256795a3297dc8Factory(BookingBizImpl_DaggerModule module, Provider<v> prismProvider) {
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
    public CheckoutApi get() {
        IpChange change = $ipChange;
        if (change != null) {
            // The value returned by the hook is cast to CheckoutApi, which throws
            // ClassCastException if it is some other type.
            return (CheckoutApi) change.ipc$dispatch("get.()Lme/ele/booking/biz/api/d;", new Object[]{this});
        }
        return this.module.providec226d50616fae0058d256795a3297dc8(this.prismProvider.get());
    }

    /**
     * Returns a new factory on each call when no hook is set.
     */
    @SuppressWarnings("unchecked")
    public static Factory<CheckoutApi> create(BookingBizImpl_DaggerModule module, Provider<v> prismProvider) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Factory<CheckoutApi>) change.ipc$dispatch(
                    "create.(Lme/ele/booking/biz/biz/BookingBizImpl_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;",
                    new Object[]{module, prismProvider});
        }
        return new BookingBizImpl_DaggerModule_Providec226d50616fae0058d256795a3297dc8Factory(module, prismProvider);
    }
}
