/*
 * Dagger module that resolves ObjectUuidRegistry through a provider looked up from the given
 * Application.
 */
package me.ele.foodchannel.viewmodels;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.shopping.ObjectUuidRegistry;

/**
 * Supplies ObjectUuidRegistry from the application-scope OKProvider tied to the given application.
 */
@dagger.Module
public class ShoppingModule {

    protected final OKProvider appComponent;

    public ShoppingModule(Application app) {
        // The provider is obtained once and kept, so every later provideShoppingService call on
        // this module goes through that same provider.
        appComponent = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public ObjectUuidRegistry provideShoppingService() {
        return appComponent.toApplicationScope().getSingleton(ObjectUuidRegistry.class);
    }

}
