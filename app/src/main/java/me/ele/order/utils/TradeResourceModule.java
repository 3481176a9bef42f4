/*
 * Dagger module that supplies the trade manager's services: both provide methods ask the
 * application-scoped OKProvider, which the constructor builds once from the Application, to create
 * an instance of the requested interface.
 */
package me.ele.order.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;
import me.ele.service.address.AddressManager;

@Module
public class TradeResourceModule {

    protected final OKProvider okProvider;

    public TradeResourceModule(Application application) {
        this.okProvider = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderApi() {
        return okProvider.toApplicationScope().createInstance(OrderApi.class);
    }

    @Provides
    public AddressManager provideAddressService() {
        return okProvider.toApplicationScope().createInstance(AddressManager.class);
    }

}
