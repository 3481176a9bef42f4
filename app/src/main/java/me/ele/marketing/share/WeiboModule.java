/*
 * Supplies the Application to the Weibo share component by wrapping it in a ServiceLocator at
 * construction and reading it back through that locator on request.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class WeiboModule {

    protected final ServiceLocator applicationHelper;

    public WeiboModule(Application application) {
        this.applicationHelper = ServiceLocator.create(application);
    }

    @Provides
    public Application provideApplication() {
        // The cast assumes the locator's context hands back an Application.
        return (Application) applicationHelper.getContext().getApplication();
    }
}
