package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.address.AddressManager;

@Module
public class PackActivityModule {

    protected final OkProvider serviceLocator;

    public PackActivityModule(Activity activity) {
        this.serviceLocator = OkProvider.ofActivity(activity);
    }

    @Provides
    public AddressManager provideService() {
        return serviceLocator.toApplicationScope().getNewInstance(AddressManager.class);
    }
}
