/*
 * Module that provides PindanManager.PindanPeopleStore by looking it up in a ServiceLocator built
 * once from the Application.
 */
package me.ele.booking.ui.pindan;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class PindanCartModule {
    protected final ServiceLocator provider;

    public PindanCartModule(Application app) {
        this.provider = ServiceLocator.of(app);
    }

    @Provides
    public PindanManager.PindanPeopleStore provideState() {
        // The lookup runs on each call, using the class as the key.
        return (PindanManager.PindanPeopleStore) this.provider.getManager().getService(PindanManager.PindanPeopleStore.class);
    }
}
