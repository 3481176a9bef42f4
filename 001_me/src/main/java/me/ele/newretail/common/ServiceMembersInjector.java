/*
 * Dagger members injector that fills the locationService field of a MuisePageRouteHandler from an
 * AddressManager provider. Because dagger.internal.Factory extends Provider, a ServiceFactory2 can
 * be passed to create.
 */
package me.ele.newretail.common;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class ServiceMembersInjector implements MembersInjector<MuisePageRouteHandler> {
    private final Provider<AddressManager> serviceProvider;

    private static final boolean $assertionsOff;

    static {
        $assertionsOff = !ServiceMembersInjector.class.desiredAssertionStatus();
    }

    public ServiceMembersInjector(Provider<AddressManager> serviceProvider) {
        // Like ServiceFactory2, this null check is skipped unless assertions are enabled for this
        // class.
        if (!$assertionsOff && serviceProvider == null) {
            throw new AssertionError();
        }
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(MuisePageRouteHandler instance) {
        injectService(instance);
    }

    public void injectService(MuisePageRouteHandler instance) {
        // Unlike the constructor check, this one runs whether or not assertions are enabled.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on each injection, so every instance gets whatever the provider
        // returns at that moment.
        instance.locationService = serviceProvider.get();
    }

    public static MembersInjector<MuisePageRouteHandler> create(Provider<AddressManager> serviceProvider) {
        return new ServiceMembersInjector(serviceProvider);
    }
}
