/*
 * Sets the bookingBiz field of a TyingSuperVIPHelper from a single provider held for the
 * injector's life. The component creates it once through create() and calls injectMembers for each
 * helper it is given.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;

public final class TyingSuperVIPHelper_MembersInjector implements MembersInjector<TyingSuperVIPHelper> {
    public static transient volatile IpChange $ipChange;
    private final Provider<BookingBiz> bookingBizProvider;

    static {
        ReportUtil.addClassCallTime(381659723);
        ReportUtil.addClassCallTime(9544392);
    }

    public TyingSuperVIPHelper_MembersInjector(Provider<BookingBiz> provider) {
        this.bookingBizProvider = provider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(TyingSuperVIPHelper tyingSuperVIPHelper) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Null targets are rejected before the provider is queried, so no lookup runs for
            // them.
            if (tyingSuperVIPHelper == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // The field is overwritten on every call, so injecting the same helper twice replaces
            // its earlier BookingBiz with a new get() result.
            tyingSuperVIPHelper.bookingBiz = this.bookingBizProvider.get();
            return;
        }
        ipChange.ipc$dispatch("d97eed75", new Object[]{this, tyingSuperVIPHelper});
    }

    public static MembersInjector<TyingSuperVIPHelper> create(Provider<BookingBiz> provider) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new TyingSuperVIPHelper_MembersInjector(provider) : (MembersInjector) ipChange.ipc$dispatch("a3421fb5", new Object[]{provider});
    }
}
