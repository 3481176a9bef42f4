/*
 * Dagger module that supplies ShopBizImpl's three dependencies by looking them up in an OKProvider
 * tied to the Application. Account and config come from getSingleton, while the address service
 * comes from createInstance.
 */
package me.ele.shopping.biz.impl;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;

@dagger.Module
public class ShopBizModule {
    protected final OKProvider appContainer;

    public ShopBizModule(Application application) {
        // The container is obtained once here and shared by every provide method.
        appContainer = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return appContainer.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public AddressService provideLocationService() {
        return appContainer.toApplicationScope().createInstance(AddressService.class);
    }

    @Provides
    public ConfigProvider2 provideConfigService() {
        return appContainer.toApplicationScope().getSingleton(ConfigProvider2.class);
    }
}
