/*
 * Dagger module that supplies RetailApi and AddressManager through one OKProvider bound to the
 * application. The provider is fetched once in the constructor and reused by both provide methods.
 */
package me.ele.newretail.channel.loader;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.service.address.AddressManager;

@Module
public class ChannelModule {

    protected final OKProvider registry;

    public ChannelModule(Application application) {
        registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public RetailApi provideBizRepository() {
        // Each call goes through the registry's application scope to create a RetailApi instance.
        return registry.toApplicationScope().createInstance(RetailApi.class);
    }

    @Provides
    public AddressManager provideAccountService() {
        return registry.toApplicationScope().createInstance(AddressManager.class);
    }
}
