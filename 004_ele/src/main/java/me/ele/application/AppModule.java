/*
 * Dagger module that wraps the Application's ComponentContainer. It provides the Application and
 * the ShakeFeedbackService, and both are taken from the container's runtime rather than from the
 * constructor argument.
 */
package me.ele.application;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ComponentContainer;
import me.ele.ShakeFeedbackService;

@Module
public class AppModule {
    protected final ComponentContainer container;

    public AppModule(Application app) {
        this.container = ComponentContainer.from(app);
    }

    @Provides
    public Application provideApplication() {
        return (Application) container.getRuntime().getApplication();
    }

    @Provides
    public ShakeFeedbackService providePushService() {
        return (ShakeFeedbackService) container.getRuntime().getService(ShakeFeedbackService.class);
    }
}
