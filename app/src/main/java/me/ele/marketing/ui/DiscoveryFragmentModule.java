/*
 * Dagger module that wraps a fragment in an OKProvider and supplies address and popup services
 * through its application scope.
 */
package me.ele.marketing.ui;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;
import me.ele.service.share.PopupManager;

@Module
public class DiscoveryFragmentModule {
    protected final OKProvider holder;

    public DiscoveryFragmentModule(Fragment fragment) {
        // Built once per module and shared by both provider methods below.
        holder = OKProvider.ofFragment(fragment);
    }

    @Provides
    public AddressManager provideService() {
        // Uses createInstance, while PopupManager below goes through getSingleton.
        return holder.toApplicationScope().createInstance(AddressManager.class);
    }

    @Provides
    public PopupManager provideServiceInterface() {
        return holder.toApplicationScope().getSingleton(PopupManager.class);
    }

}
