/*
 * Dagger module that reaches the Application's ServiceLocator and supplies its MarketingBizService
 * API, doing a new lookup on every request.
 */
package me.ele.marketing.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.marketing.biz.biz.MarketingBizService;

@Module
public class NewUserHongbaoModule {

    protected final ServiceLocator serviceHub;

    public NewUserHongbaoModule(Application application) {
        serviceHub = ServiceLocator.from(application);
    }

    @Provides
    public MarketingBizService provideMarketingService() {
        return serviceHub.getServices().getApi(MarketingBizService.class);
    }

}
