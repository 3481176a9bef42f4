/*
 * Provides PindanManager to the adapter component by fetching it from the app scope of a
 * ServiceLocator that the constructor builds from the Application.
 */
package me.ele.booking.ui.pindan;

import android.app.Application;

import dagger.Provides;

import me.ele.ServiceLocator;

@dagger.Module
public class PindanAdapterModule {
    protected final ServiceLocator sessionHolder;

    public PindanAdapterModule(Application application) {
        sessionHolder = ServiceLocator.from(application);
    }

    @Provides
    public PindanManager provideManager() {
        return (PindanManager) sessionHolder.appScope().get(PindanManager.class);
    }
}
