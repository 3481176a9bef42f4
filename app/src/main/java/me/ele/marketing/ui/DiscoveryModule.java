/*
 * Dagger module that resolves the fragment's two services through an OKProvider locator, which the
 * constructor builds from the fragment. provideRetailService asks the application scope to create
 * an AddressService. provideNewRetailService asks that same scope for its ContentHolder singleton.
 */
package me.ele.marketing.ui;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressService;
import me.ele.service.share.ContentHolder;

@dagger.Module
public class DiscoveryModule {
    private static transient IpChange $ipChange;

    /**
     * Set once in the constructor; both provider methods go through it.
     */
    protected final OKProvider serviceLocator;

    public DiscoveryModule(Fragment fragment) {
        this.serviceLocator = OKProvider.ofFragment(fragment);
    }

    @Provides
    public AddressService provideRetailService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42585")) {
            return (AddressService) change.ipc$dispatch("42585", new Object[]{this});
        }
        return serviceLocator.toApplicationScope().createInstance(AddressService.class);
    }

    @Provides
    public ContentHolder provideNewRetailService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42591")) {
            return (ContentHolder) change.ipc$dispatch("42591", new Object[]{this});
        }
        return serviceLocator.toApplicationScope().getSingleton(ContentHolder.class);
    }

}
