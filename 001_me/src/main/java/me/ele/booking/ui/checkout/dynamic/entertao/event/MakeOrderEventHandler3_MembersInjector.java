/*
 * Fills the fields of a MakeOrderEventHandler3 in two steps: first the BaseEventHandler fields
 * through the supertype injector, then bookingBiz from the provider. The component builds it
 * through create, passing a no-op supertype injector and the module-backed BookingBiz factory.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;
import me.ele.component.magex2.event.BaseEventHandler;

public final class MakeOrderEventHandler3_MembersInjector implements MembersInjector<MakeOrderEventHandler3> {
    private final MembersInjector<BaseEventHandler> supertypeInjector;
    private final Provider<BookingBiz> bookingBizProvider;
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1910704527);
        ReportUtil.addClassCallTime(9544392);
    }

    public MakeOrderEventHandler3_MembersInjector(MembersInjector<BaseEventHandler> membersInjector, Provider<BookingBiz> provider) {
        this.supertypeInjector = membersInjector;
        this.bookingBizProvider = provider;
    }

    @Override
    public void injectMembers(MakeOrderEventHandler3 instance) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            changeQuickRedirect.ipc$dispatch("734ccfdd", new Object[]{this, instance});
            return;
        }
        if (instance != null) {
            this.supertypeInjector.injectMembers(instance);
            // The field is written directly, so bookingBiz on MakeOrderEventHandler3 must not be
            // private.
            instance.bookingBiz = this.bookingBizProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    /**
     * Same as the constructor unless $ipChange is set. Arguments are stored without null checks.
     */
    public static MembersInjector<MakeOrderEventHandler3> create(MembersInjector<BaseEventHandler> membersInjector, Provider<BookingBiz> provider) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (MembersInjector)changeQuickRedirect.ipc$dispatch("612c745c", new Object[]{membersInjector, provider});
        }
        return new MakeOrderEventHandler3_MembersInjector(membersInjector, provider);
    }
}
