/*
 * Dagger members injector that fills an OrderActionView's service fields. It is built with an
 * injector for the LinearLayout superclass and three providers. injectFields first runs the
 * superclass injector, then pulls a BookingApi, an AccountFacade and an OrderApi from the
 * providers and assigns them to payService, userService and orderBiz. Constructor arguments are
 * null-checked only when assertions are enabled.
 */
package me.ele.order.ui.detail.adapter;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;

public final class OrderActionViewInjector implements MembersInjector {
    private static final boolean assertionsDisabled;
    private final Provider<BookingApi> payServiceProvider;
    private final Provider<AccountFacade> userServiceProvider;
    private final Provider<OrderApi> orderBizProvider;
    /**
     * Injects any members declared on the LinearLayout side of the view; it runs before the view's
     * own fields are set.
     */
    private final MembersInjector<LinearLayout> viewInjector;

    @Override
    public void injectMembers(Object obj) {
        injectFields((OrderActionView) obj);
    }

    static {
        boolean disabled;
        if (!OrderActionViewInjector.class.desiredAssertionStatus()) {
            disabled = true;
        } else {
            disabled = false;
        }
        assertionsDisabled = disabled;
    }

    public OrderActionViewInjector(MembersInjector<LinearLayout> viewInjector, Provider<BookingApi> payServiceProvider, Provider<AccountFacade> userServiceProvider, Provider<OrderApi> orderBizProvider) {
        // Each argument is checked in turn, and only with assertions enabled; the first null found
        // throws AssertionError before later fields are assigned.
        if (!assertionsDisabled && viewInjector == null) {
            throw new AssertionError();
        }
        this.viewInjector = viewInjector;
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

    public void injectFields(OrderActionView instance) {
        // A null view fails fast with a clear NullPointerException instead of failing inside the
        // superclass injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.viewInjector.injectMembers(instance);
        // Each provider is called on every injection, so whether views share a service depends on
        // the provider, not on this class.
        instance.payService = this.payServiceProvider.get();
        instance.userService = this.userServiceProvider.get();
        instance.orderBiz = this.orderBizProvider.get();
    }

    public static MembersInjector<OrderActionView> create(MembersInjector<LinearLayout> viewInjector, Provider<BookingApi> payServiceProvider, Provider<AccountFacade> userServiceProvider, Provider<OrderApi> orderBizProvider) {
        return new OrderActionViewInjector(viewInjector, payServiceProvider, userServiceProvider, orderBizProvider);
    }
}
