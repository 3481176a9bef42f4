/*
 * A Dagger module that resolves ShopDataService from the ServiceLocator built for the Application,
 * looking it up by class on every provideBiz call with no caching here.
 */
package me.ele.shopping.ui.search.hongbao;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@Module
public class UnOpenBottomViewModule {
    protected final ServiceLocator hostProvider;

    public UnOpenBottomViewModule(Application application) {
        super();
        hostProvider = ServiceLocator.of(application);
    }

    @Provides
    public ShopDataService provideBiz() {
        return (ShopDataService) hostProvider.injector().getService(ShopDataService.class);
    }
}
