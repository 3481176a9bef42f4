/*
 * Injects an AddressManager into a TransformerPageRemote. It holds a Provider, and on each
 * injectMembers call it writes provider.get() into the instance's businessService field, rejecting
 * a null target.
 */
package me.ele.newretail.common.biz.inject;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class ServiceMembersInjector implements MembersInjector<TransformerPageRemote> {

    private final Provider<AddressManager> serviceProvider;

    public ServiceMembersInjector(Provider<AddressManager> serviceProvider) {
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(TransformerPageRemote instance) {

        injectFields(instance);
    }

    public void injectFields(TransformerPageRemote injectInstance) {

        if (injectInstance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called again on each injection, so instances share one AddressManager only if
        // the provider returns the same object.
        injectInstance.businessService = serviceProvider.get();
    }

    public static MembersInjector<TransformerPageRemote> create(
            Provider<AddressManager> serviceProvider) {
        return new ServiceMembersInjector(serviceProvider);
    }

}
