/*
 * Produces a PayApi for a Dagger graph: get pulls a v from prismProvider and passes it to the
 * module's providea7ecd2adbb052e9e0e763754d027dd51 method. Construction only stores the module and
 * provider, so nothing is resolved until get is first called, and every call repeats the lookup.
 * When the static $ipChange hook is non-null, get and create return whatever the hook's
 * ipc$dispatch returns.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.PayApi;

import retrofit2.v;

public final class BookingBizImpl_DaggerModule_Providea7ecd2adbb052e9e0e763754d027dd51Factory implements Factory<PayApi> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final BookingBizImpl_DaggerModule module;
    private final Provider<v> prismProvider;

    static {
        ReportUtil.addClassCallTime(-956002570);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are off for this class, and then the constructor accepts null
        // arguments without complaint.
        $assertionsOff = !BookingBizImpl_DaggerModule_Providea7ecd2adbb052e9e0e763754d027dd51Factory.class.desiredAssertionStatus();
    }

    public BookingBizImpl_DaggerModule_Providea7ecd2adbb052e9e0e763754d027dd51Factory(BookingBizImpl_DaggerModule module, Provider<v> prismProvider) {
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
    public PayApi get() {
        // Copied to a local so the null test and the dispatch see the same hook even if another
        // thread replaces it.
        IpChange change = $ipChange;
        if (change != null) {
            return (PayApi) change.ipc$dispatch("get.()Lme/ele/booking/biz/api/i;", new Object[]{this});
        }
        // The provider is called first and the module second, so an exception from
        // prismProvider.get() leaves the module method uncalled.
        return this.module.providea7ecd2adbb052e9e0e763754d027dd51(this.prismProvider.get());
    }

    /**
     * Without a hook this calls the constructor and returns a fresh factory.
     */
    @SuppressWarnings("unchecked")
    public static Factory<PayApi> create(BookingBizImpl_DaggerModule module, Provider<v> prismProvider) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Factory<PayApi>) change.ipc$dispatch(
                    "create.(Lme/ele/booking/biz/biz/BookingBizImpl_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;",
                    new Object[]{module, prismProvider});
        }
        return new BookingBizImpl_DaggerModule_Providea7ecd2adbb052e9e0e763754d027dd51Factory(module, prismProvider);
    }
}
