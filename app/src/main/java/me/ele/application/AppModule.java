/*
 * Dagger module that supplies the Application and a ShakeFeedbackService, both looked up through
 * the runtime of a ServiceLocator built once from the app given to the constructor.
 */
package me.ele.application;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.ShakeFeedbackService;

@Module
public class AppModule {
    protected final ServiceLocator container;

    public AppModule(Application app) {
        this.container = ServiceLocator.from(app);
    }

    @Provides
    public Application provideApplication() {
        return (Application) container.getRuntime().getApplication();
    }

    @Provides
    public ShakeFeedbackService providePushService() {
        // The lookup is keyed by class and the result is cast, so a differently typed object
        // throws ClassCastException here.
        return (ShakeFeedbackService) container.getRuntime().getService(ShakeFeedbackService.class);
    }
}
