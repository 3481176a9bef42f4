/*
 * Dagger module that resolves PopupManager from the Application's service locator.
 */
package me.ele.marketing.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class MarketingModule {

    protected final ServiceLocator serviceManager;

    public MarketingModule(final Application application) {
        serviceManager = ServiceLocator.from(application);
    }

    @Provides
    public PopupManager provideService() {
        // The lookup runs on every provide call, and nothing here caches its result.
        return (PopupManager) serviceManager.services().get(PopupManager.class);
    }
}
