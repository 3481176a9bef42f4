/*
 * Supplies the search-food screen's Dagger dependencies by fetching them from the application's
 * service locator instead of building them. The locator is resolved once in the constructor and
 * shared by all three provider methods.
 */
package me.ele.shopping.ui.search.food;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

@Module
public class SearchFoodModule {

    protected final ServiceLocator container;

    public SearchFoodModule(Application app) {
        this.container = ServiceLocator.of(app);
    }

    @Provides
    public UserService2 provideService() {
        return (UserService2) container.getServiceManager().getService(UserService2.class);
    }

    @Provides
    public ObjectUuidRegistry provideShoppingDep() {
        // Goes through lookup instead of getService, unlike the other two providers.
        return (ObjectUuidRegistry) container.getServiceManager().lookup(ObjectUuidRegistry.class);
    }

    @Provides
    public ShopDataService provideBizDep() {
        return (ShopDataService) container.getServiceManager().getService(ShopDataService.class);
    }

}
