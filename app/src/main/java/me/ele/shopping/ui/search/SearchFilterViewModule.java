/*
 * Dagger module that provides ShopDataService from a ServiceLocator created from the Application,
 * so unlike SearchActivityModule it needs no activity. The registry lookup runs on every provide
 * call.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class SearchFilterViewModule {

    protected final ServiceLocator serviceManager;

    public SearchFilterViewModule(Application application) {
        this.serviceManager = ServiceLocator.from(application);
    }

    @Provides
    public ShopDataService provideBizService() {
        return serviceManager.getRegistry().get(ShopDataService.class);
    }
}
