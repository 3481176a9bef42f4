package me.ele.order.ui.detail.adapter;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;

@dagger.Module
public class OrderModule {
    protected final OkProvider host;

    public OrderModule(Application application) {
        // The host is bound to this application once, at construction.
        this.host = OkProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderBiz() {
        // OrderApi and BookingApi use getNewInstance, while AccountFacade uses getInstance. Keep
        // this split when adding providers.
        return this.host.toApplicationScope().getNewInstance(OrderApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return this.host.toApplicationScope().getInstance(AccountFacade.class);
    }

    @Provides
    public BookingApi provideBookingService() {
        return this.host.toApplicationScope().getNewInstance(BookingApi.class);
    }
}
