package me.ele.shopping.ui.search;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

/**
 * Bindings for SearchWordsView. Both services are looked up in the registry of the Application's
 * ServiceLocator on each call.
 */
@Module
public class SearchWordsModule {
    protected final ServiceLocator component;

    public SearchWordsModule(Application application) {
        component = ServiceLocator.from(application);
    }

    @Provides
    public UserService2 provideUserService() {
        return component.getRegistry().getService(UserService2.class);
    }

    @Provides
    public ShopDataService provideBiz() {
        return component.getRegistry().getService(ShopDataService.class);
    }
}
