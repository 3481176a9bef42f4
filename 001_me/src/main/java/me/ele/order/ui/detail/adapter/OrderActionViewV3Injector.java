/*
 * Dagger members injector for OrderActionViewV3, mirroring the LinearLayout-based injector but
 * taking an injector for the ViewGroup superclass. injectFields runs that superclass injector
 * first, then assigns payService, userService and orderBiz from a BookingApi, an AccountFacade and
 * an OrderApi provider. The four constructor arguments are null-checked only when assertions are
 * enabled.
 */
package me.ele.order.ui.detail.adapter;

import android.view.ViewGroup;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;

public final class OrderActionViewV3Injector implements MembersInjector {
    private static final boolean assertionsDisabled;
    private final Provider<BookingApi> payServiceProvider;
    private final Provider<AccountFacade> userServiceProvider;
    private final Provider<OrderApi> orderBizProvider;
    private final MembersInjector<ViewGroup> viewGroupInjector;

    @Override
    public void injectMembers(Object obj) {
        injectFields((OrderActionViewV3) obj);
    }

    static {
        boolean disabled;
        if (!OrderActionViewV3Injector.class.desiredAssertionStatus()) {
            disabled = true;
        } else {
            disabled = false;
        }
        assertionsDisabled = disabled;
    }

    public OrderActionViewV3Injector(MembersInjector<ViewGroup> viewGroupInjector, Provider<BookingApi> payServiceProvider, Provider<AccountFacade> userServiceProvider, Provider<OrderApi> orderBizProvider) {
        // The ViewGroup injector check stands alone; the three provider checks below are nested,
        // so each field is set only after the previous argument passed.
        if (!assertionsDisabled && viewGroupInjector == null) {
            throw new AssertionError();
        }
        this.viewGroupInjector = viewGroupInjector;
        if (assertionsDisabled || payServiceProvider != null) {
            this.payServiceProvider = payServiceProvider;
            if (assertionsDisabled || userServiceProvider != null) {
                this.userServiceProvider = userServiceProvider;
                if (assertionsDisabled || orderBizProvider != null) {
                    this.orderBizProvider = orderBizProvider;
                    return;
                } else {
                    throw new AssertionError();
                }
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectFields(OrderActionViewV3 instance) {
        // Rejecting null here gives a clear message instead of a failure inside the superclass
        // injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before the view's own fields, in the same order as the
        // other injector.
        this.viewGroupInjector.injectMembers(instance);
        instance.payService = this.payServiceProvider.get();
        instance.userService = this.userServiceProvider.get();
        // Providers are queried afresh on each call; whether the returned services are shared is
        // up to them.
        instance.orderBiz = this.orderBizProvider.get();
    }

    public static MembersInjector<OrderActionViewV3> create(MembersInjector<ViewGroup> viewGroupInjector, Provider<BookingApi> payServiceProvider, Provider<AccountFacade> userServiceProvider, Provider<OrderApi> orderBizProvider) {
        return new OrderActionViewV3Injector(viewGroupInjector, payServiceProvider, userServiceProvider, orderBizProvider);
    }
}
