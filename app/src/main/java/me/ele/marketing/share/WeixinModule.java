/*
 * Dagger module that wraps the given Application in a ServiceLocator and supplies it back by
 * casting what the locator's registry returns.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class WeixinModule {

    protected final ServiceLocator contextHolder;

    public WeixinModule(Application application) {
        contextHolder = ServiceLocator.of(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) contextHolder.getRegistry().get();
    }

}
