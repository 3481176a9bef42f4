/*
 * Supplies the order, account and booking services for injection. Each is taken from an OKProvider
 * that is bound to the application once, in the constructor.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;

@dagger.Module
public class OrderModule {
    /**
     * Set once in the constructor; every provide method goes through its application scope.
     */
    protected final OKProvider host;

    public OrderModule(Application application) {
        this.host = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderBiz() {
        return this.host.toApplicationScope().createInstance(OrderApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        // Unlike the other two services, the account service is fetched with getSingleton rather
        // than createInstance.
        return this.host.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public BookingApi provideBookingService() {
        return this.host.toApplicationScope().createInstance(BookingApi.class);
    }
}
