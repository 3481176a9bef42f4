/*
 * Dagger module that supplies the Application by reading it back through the ServiceLocator built
 * in the constructor.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class ShareApplicationModule {
    protected final ServiceLocator serviceLocator;

    public ShareApplicationModule(Application app) {
        this.serviceLocator = ServiceLocator.of(app);
    }

    @Provides
    public Application provideApplication() {
        // The registry's value is cast, so a non-Application value fails here.
        return (Application) serviceLocator.getRegistry().getApplication();
    }

}
