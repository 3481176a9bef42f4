/*
 * Fills the injected fields of a DiscoveryFragment. The base-class injector runs first for the
 * BaseHomeTabFragment fields, then the two providers supply the ContentHolder and AddressService
 * instances. create is a static shortcut for the constructor, and the injector keeps its three
 * collaborators for its whole lifetime.
 */
package me.ele.marketing.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.home.BaseHomeTabFragment;
import me.ele.service.address.AddressService;
import me.ele.service.share.ContentHolder;

public final class DiscoveryFragmentMembersInjector implements MembersInjector<DiscoveryFragment> {
    private static transient IpChange $ipChange;

    /**
     * Fills the fields declared on the BaseHomeTabFragment superclass.
     */
    private final MembersInjector<BaseHomeTabFragment> baseInjector;
    private final Provider<ContentHolder> retailProvider;
    private final Provider<AddressService> serviceProvider;

    public DiscoveryFragmentMembersInjector(final MembersInjector<BaseHomeTabFragment> baseInjector, final Provider<ContentHolder> rProvider, final Provider<AddressService> sProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null argument is
        // stored and fails later, on first use in injectMembers.
        assert baseInjector != null;
        this.baseInjector = baseInjector;

        assert rProvider != null;
        this.retailProvider = rProvider;

        assert sProvider != null;
        this.serviceProvider = sProvider;
    }

    @Override
    public void injectMembers(DiscoveryFragment instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42713")) {
            change.ipc$dispatch("42713", new Object[]{this, instance});
            return;
        }
        // A null target is rejected before any injector or provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Superclass fields are filled before this class's own two fields.
            this.baseInjector.injectMembers(instance);
            // The providers are asked again on every injection, so whether fragments share these
            // instances depends on how each provider is scoped.
            instance.configService = retailProvider.get();
            instance.addressService = serviceProvider.get();
        }
    }

    public static MembersInjector<DiscoveryFragment> create(MembersInjector<BaseHomeTabFragment> baseinjector, Provider<ContentHolder> retailProvider, Provider<AddressService> serviceProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42703")) {
            return (MembersInjector) change.ipc$dispatch("42703", new Object[]{baseinjector, retailProvider, serviceProvider});
        }
        return new DiscoveryFragmentMembersInjector(baseinjector, retailProvider, serviceProvider);
    }
}
