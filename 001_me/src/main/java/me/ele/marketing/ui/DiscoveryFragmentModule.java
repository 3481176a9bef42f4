package me.ele.marketing.ui;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.address.AddressManager;
import me.ele.service.share.PopupManager;

@Module
public class DiscoveryFragmentModule {
    protected final OkProvider holder;

    /**
     * The holder is tied to the given fragment, and both services come from its application scope.
     */
    public DiscoveryFragmentModule(Fragment fragment) {
        holder = OkProvider.ofFragment(fragment);
    }

    @Provides
    public AddressManager provideService() {
        // Uses getNewInstance, while PopupManager below uses getInstance.
        return holder.toApplicationScope().getNewInstance(AddressManager.class);
    }

    @Provides
    public PopupManager provideServiceInterface() {
        return holder.toApplicationScope().getInstance(PopupManager.class);
    }

}
