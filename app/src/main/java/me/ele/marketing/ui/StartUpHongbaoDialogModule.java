/*
 * Dagger module for the start-up hongbao dialog with two bindings, MarketingBizService and
 * ActivityRouter2. Both read from the registry of the ServiceLocator created from the Application
 * at construction.
 */
package me.ele.marketing.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ActivityRouter2;
import me.ele.ServiceLocator;
import me.ele.marketing.biz.biz.MarketingBizService;

@Module
public class StartUpHongbaoDialogModule {

    protected final ServiceLocator services;

    public StartUpHongbaoDialogModule(Application application) {
        services = ServiceLocator.of(application);
    }

    @Provides
    public MarketingBizService provideMarketingService() {
        // The service is resolved with the registry's find method, whereas the router below uses
        // get.
        return services.registry().find(MarketingBizService.class);
    }

    @Provides
    public ActivityRouter2 provideUser() {
        return services.registry().get(ActivityRouter2.class);
    }
}
