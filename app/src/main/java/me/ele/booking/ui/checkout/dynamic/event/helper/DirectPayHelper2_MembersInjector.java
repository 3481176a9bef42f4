/*
 * Injects the two fields of DirectPayHelper2 from providers that the component passes once to
 * create(). The providers stay fixed for the injector's life, and injectMembers runs once per
 * helper.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;
import me.ele.service.booking.BookingApi;

/**
 * Writes the payService and bookingBiz fields of a DirectPayHelper2 directly from their providers.
 * The constructor takes the BookingApi provider first, matching the order the component passes
 * them.
 */
public final class DirectPayHelper2_MembersInjector implements MembersInjector<DirectPayHelper2> {
    public static transient volatile IpChange $ipChange;
    private final Provider<BookingBiz> bookingBizProvider;
    private final Provider<BookingApi> payServiceProvider;

    static {
        ReportUtil.addClassCallTime(967198883);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * The two parameters have different generic types, so passing them in swapped order fails to
     * compile rather than mixing the services up.
     */
    public DirectPayHelper2_MembersInjector(Provider<BookingApi> payServiceProvider, Provider<BookingBiz> bookingBizProvider) {
        this.payServiceProvider = payServiceProvider;
        this.bookingBizProvider = bookingBizProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(DirectPayHelper2 directPayHelper2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The null check comes before any provider is called, so no service lookup happens for
            // a null target.
            if (directPayHelper2 == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // payService is written first. If the BookingBiz provider then throws, the helper is
            // left with a new payService and its previous bookingBiz.
            directPayHelper2.payService = this.payServiceProvider.get();
            directPayHelper2.bookingBiz = this.bookingBizProvider.get();
            return;
        }
        ipChange.ipc$dispatch("fb0e3649", new Object[]{this, directPayHelper2});
    }

    /**
     * Returns a new injector on each call; it does not check either provider for null.
     */
    public static MembersInjector<DirectPayHelper2> create(Provider<BookingApi> payServiceProvider, Provider<BookingBiz> bookingBizProvider) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new DirectPayHelper2_MembersInjector(payServiceProvider, bookingBizProvider) : (MembersInjector) ipChange.ipc$dispatch("b361507a", new Object[]{payServiceProvider, bookingBizProvider});
    }
}
