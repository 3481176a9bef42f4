/*
 * Fills an OrderActionViewV2's service fields. injectMembers casts its argument, runs the
 * ViewGroup supertype injector first, then pulls a BookingApi, an AccountFacade and an OrderApi
 * from their providers into payService, userService and orderBiz. Each provider's get() is called
 * again for every injection, so whether views share instances depends on the providers. The
 * constructor and create take the same four dependencies in the same order.
 */
package me.ele.order.ui.detail.adapter;

import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;

public final class OrderActionViewV2MembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final Provider<AccountFacade> accountServiceProvider;
    private final Provider<BookingApi> bookingServiceProvider;
    private final Provider<OrderApi> orderBizProvider;
    private final MembersInjector<ViewGroup> superInjector;

    static {
        ReportUtil.addClassCallTime(505205159);
        ReportUtil.addClassCallTime(9544392);
        // This gives the same result as the one-line negation in the factories: assertionsOff is
        // true unless assertions are enabled for this class.
        boolean off = true;
        Class injectorClass = OrderActionViewV2MembersInjector.class;
        if (injectorClass.desiredAssertionStatus()) {
            off = false;
        }
        assertionsOff = off;
    }

    public OrderActionViewV2MembersInjector(MembersInjector<ViewGroup> superInjector, Provider<BookingApi> bookingServiceProvider, Provider<AccountFacade> accountServiceProvider, Provider<OrderApi> orderBizProvider) {
        // The nested checks test superInjector, then bookingServiceProvider, then
        // accountServiceProvider, then orderBizProvider. With assertions on, the first null one
        // throws AssertionError. With them off, nulls are stored and surface as a
        // NullPointerException during injectServices.
        if (assertionsOff || superInjector != null) {
            this.superInjector = superInjector;
            if (assertionsOff || bookingServiceProvider != null) {
                this.bookingServiceProvider = bookingServiceProvider;
                if (assertionsOff || accountServiceProvider != null) {
                    this.accountServiceProvider = accountServiceProvider;
                    if (assertionsOff || orderBizProvider != null) {
                        this.orderBizProvider = orderBizProvider;
                        return;
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(Object instance) {
        // An argument that is not an OrderActionViewV2 fails here with ClassCastException, before
        // any field is touched.
        injectServices((OrderActionViewV2) instance);
    }

    public void injectServices(OrderActionViewV2 instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39772")) {
            change.ipc$dispatch("39772", new Object[]{this, instance});
            return;
        }
        // Unlike the constructor checks, this null check runs whether or not assertions are
        // enabled.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype injector runs before the subclass fields are assigned, so ViewGroup-level
        // members are set first.
        this.superInjector.injectMembers(instance);
        instance.payService = this.bookingServiceProvider.get();
        instance.userService = this.accountServiceProvider.get();
        instance.orderBiz = this.orderBizProvider.get();
    }

    public static MembersInjector<OrderActionViewV2> create(MembersInjector<ViewGroup> superInjector, Provider<BookingApi> bookingServiceProvider, Provider<AccountFacade> accountServiceProvider, Provider<OrderApi> orderBizProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39759")) {
            return (MembersInjector) change.ipc$dispatch("39759",
                    new Object[]{superInjector, bookingServiceProvider, accountServiceProvider, orderBizProvider});
        }
        return new OrderActionViewV2MembersInjector(superInjector, bookingServiceProvider, accountServiceProvider, orderBizProvider);
    }
}
