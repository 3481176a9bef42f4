/*
 * Fills a MakeOrderEventHandler's injectable fields. injectMembers first passes the instance to
 * the BaseEventHandler injector for the inherited part, and then assigns bookingBiz from the
 * provider. The component reaches this class through the static create, which just stores both
 * collaborators. Both public entry points check the $ipChange hook first.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;
import me.ele.component.magex2.event.BaseEventHandler;

public final class MakeOrderEventHandler_MembersInjector implements MembersInjector<MakeOrderEventHandler> {
    public static transient volatile IpChange $ipChange;
    private final Provider<BookingBiz> bookingBizProvider;
    /**
     * The component in this package supplies MembersInjectors.noOp() here, so the supertype step
     * has no effect in that setup.
     */
    private final MembersInjector<BaseEventHandler> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-16832499);
        ReportUtil.addClassCallTime(9544392);
    }

    public MakeOrderEventHandler_MembersInjector(MembersInjector<BaseEventHandler> supertypeInjector2, Provider<BookingBiz> bookingBizProvider2) {
        this.supertypeInjector = supertypeInjector2;
        this.bookingBizProvider = bookingBizProvider2;
    }

    @Override
    public void injectMembers(MakeOrderEventHandler instance) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            $ipChange2.ipc$dispatch("816f681f", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited members are handled before the subclass field, following the class
            // hierarchy from base to subclass.
            this.supertypeInjector.injectMembers(instance);
            // This is a direct field write, so bookingBiz must stay visible to this package. A
            // fresh get() happens on each injection.
            instance.bookingBiz = this.bookingBizProvider.get();
        }
    }

    public static MembersInjector<MakeOrderEventHandler> create(MembersInjector<BaseEventHandler> supertypeInjector2, Provider<BookingBiz> bookingBizProvider2) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            return (MembersInjector) $ipChange2.ipc$dispatch("612c745c", new Object[]{supertypeInjector2, bookingBizProvider2});
        }
        return new MakeOrderEventHandler_MembersInjector(supertypeInjector2, bookingBizProvider2);
    }
}
