/*
 * Dagger module that takes a SelectedCityHolder from the application's ServiceLocator container
 * instead of building one.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class SearchAddressTabViewModule {

    protected final ServiceLocator host;

    public SearchAddressTabViewModule(Application application) {
        this.host = ServiceLocator.of(application);
    }

    @Provides
    public SelectedCityHolder provideAddressService() {
        // The holder is looked up by class on each call, and the untyped result is cast to
        // SelectedCityHolder.
        return (SelectedCityHolder) host.getContainer().get(SelectedCityHolder.class);
    }

}
