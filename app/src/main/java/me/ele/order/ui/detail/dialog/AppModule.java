/*
 * Dagger module that wraps the Application in a ServiceLocator once and provides the Application
 * from that locator's context.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class AppModule {

    protected final ServiceLocator appWrapper;

    public AppModule(Application application) {
        appWrapper = ServiceLocator.from(application);
    }

    @Provides
    public Application provideApplication() {
        // The locator's context value is cast back to Application.
        return (Application) appWrapper.getContext().getApplication();
    }

}
