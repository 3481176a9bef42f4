package me.ele.newretail.gate.activity;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.address.AddressManager;

@Module
public class AddressActivityModule {

    protected final OkProvider componentHost;

    /**
     * The provider is tied to the activity passed in.
     */
    public AddressActivityModule(final Activity activity) {
        componentHost = OkProvider.ofActivity(activity);
    }

    @Provides
    public AddressManager provideAddressService() {
        // Called again on every injection, through getNewInstance on the application scope.
        return componentHost.toApplicationScope().getNewInstance(AddressManager.class);
    }
}
