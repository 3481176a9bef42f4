/*
 * Fills the bookingBiz field of a MakeOrderValidateDialog2 from a Provider, asking the provider
 * again on each injectMembers call rather than reusing an earlier result. create builds an
 * injector around a given provider. Both it and injectMembers route to the $ipChange hook's
 * ipc$dispatch when that static field is set. Without a hook, a null instance is rejected with
 * NullPointerException before the provider is consulted.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;

public final class MakeOrderValidateDialog2_MembersInjector implements MembersInjector<MakeOrderValidateDialog2> {
    public static transient volatile IpChange $ipChange;
    private final Provider<BookingBiz> bookingBizProvider;

    static {
        ReportUtil.addClassCallTime(423109258);
        ReportUtil.addClassCallTime(9544392);
    }

    public MakeOrderValidateDialog2_MembersInjector(Provider<BookingBiz> bookingBizProvider) {
        this.bookingBizProvider = bookingBizProvider;
    }

    @Override
    public void injectMembers(MakeOrderValidateDialog2 instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("f0266056", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Assigned directly, so bookingBiz must stay non-private and visible within this
            // package for this line to compile.
            instance.bookingBiz = this.bookingBizProvider.get();
        }
    }

    public static MembersInjector<MakeOrderValidateDialog2> create(Provider<BookingBiz> bookingBizProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new MakeOrderValidateDialog2_MembersInjector(bookingBizProvider);
        }
        return (MembersInjector) ipChange.ipc$dispatch("a3421fb5", new Object[]{bookingBizProvider});
    }
}
