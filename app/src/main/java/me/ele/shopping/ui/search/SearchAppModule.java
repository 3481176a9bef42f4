/*
 * Dagger module that resolves the Application's ServiceLocator once, in its constructor, and then
 * serves two bindings from that locator's registry: an ObjectUuidRegistry obtained through
 * createApi and the ShopDataService obtained through getService.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

@Module
public class SearchAppModule {
    protected final ServiceLocator component;

    public SearchAppModule(Application application) {
        // The locator is looked up only here, so every later provide call goes through the same
        // ServiceLocator instance.
        component = ServiceLocator.from(application);
    }

    @Provides
    public ObjectUuidRegistry provideShop() {
        return component.getRegistry().createApi(ObjectUuidRegistry.class);
    }

    @Provides
    public ShopDataService provideBiz() {
        return component.getRegistry().getService(ShopDataService.class);
    }
}
