/*
 * Dagger module that looks up, through the Application's ServiceLocator, the MarketingBizService
 * API and the UserService, the two types PopupManager has injected.
 */
package me.ele.marketing.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.marketing.biz.biz.MarketingBizService;

@Module
public class PopupManagerModule {

    protected final ServiceLocator serviceHub;

    public PopupManagerModule(Application application) {
        serviceHub = ServiceLocator.from(application);
    }

    @Provides
    public MarketingBizService provideMarketingService() {
        return serviceHub.getServices().getApi(MarketingBizService.class);
    }

    @Provides
    public UserService provideUserService() {
        // UserService is fetched with getService, not getApi, and a new lookup runs on every
        // request.
        return serviceHub.getServices().getService(UserService.class);
    }
}
