/*
 * Dagger module that supplies ActivityRouter2 for the unfold hongbao dialog, reading it from the
 * ServiceLocator registry of the given Application.
 */
package me.ele.marketing.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ActivityRouter2;
import me.ele.ServiceLocator;

@Module
public class NewUserUnfoldHongbaoDialogModule {

    protected final ServiceLocator services;

    public NewUserUnfoldHongbaoDialogModule(Application application) {
        // The locator is captured once per module instance; provideUser asks its registry afresh
        // each time it is called.
        services = ServiceLocator.of(application);
    }

    @Provides
    public ActivityRouter2 provideUser() {
        return services.registry().get(ActivityRouter2.class);
    }
}
