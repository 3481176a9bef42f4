package me.ele.foodchannel.viewmodels;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.shopping.ObjectUuidRegistry;

/**
 * Supplies ObjectUuidRegistry from the application-scope OkProvider tied to the given application.
 */
@dagger.Module
public class ShoppingModule {

    protected final OkProvider appComponent;

    public ShoppingModule(Application app) {
        appComponent = OkProvider.ofApplicationLocked(app);
    }

    @Provides
    public ObjectUuidRegistry provideShoppingService() {
        return appComponent.toApplicationScope().getInstance(ObjectUuidRegistry.class);
    }

}
