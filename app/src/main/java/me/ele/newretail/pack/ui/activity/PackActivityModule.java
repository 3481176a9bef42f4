/*
 * Dagger module built from the activity it is given: the constructor wraps that activity in an
 * OKProvider, and the provider method resolves AddressManager through it.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class PackActivityModule {

    protected final OKProvider serviceLocator;

    public PackActivityModule(Activity activity) {
        this.serviceLocator = OKProvider.ofActivity(activity);
    }

    @Provides
    public AddressManager provideService() {
        // Resolves through the locator's application scope rather than the activity scope it was
        // built from.
        return serviceLocator.toApplicationScope().createInstance(AddressManager.class);
    }
}
