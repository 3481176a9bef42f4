/*
 * Dagger module that supplies AddressService and ShopBizService by asking the application-scoped
 * component registry to create each one.
 */
package me.ele.shopping;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressService;
import me.ele.shopping.biz.ShopBizService;

@Module
public class ShoppingModule {

    protected final OKProvider componentRegistry;

    public ShoppingModule(Application application) {
        // The registry handle is resolved once per module; each provide method then asks its
        // application scope for an instance on every call.
        this.componentRegistry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressService provideLocationService() {
        return componentRegistry.toApplicationScope().createInstance(AddressService.class);
    }

    @Provides
    public ShopBizService provideSplashRepository() {
        return componentRegistry.toApplicationScope().createInstance(ShopBizService.class);
    }

}
