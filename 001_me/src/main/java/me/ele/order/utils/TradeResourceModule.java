package me.ele.order.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.order.biz.OrderApi;
import me.ele.service.address.AddressManager;

@Module
public class TradeResourceModule {

    protected final OkProvider okProvider;

    public TradeResourceModule(Application application) {
        this.okProvider = OkProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderApi() {
        return okProvider.toApplicationScope().getNewInstance(OrderApi.class);
    }

    @Provides
    public AddressManager provideAddressService() {
        return okProvider.toApplicationScope().getNewInstance(AddressManager.class);
    }

}
