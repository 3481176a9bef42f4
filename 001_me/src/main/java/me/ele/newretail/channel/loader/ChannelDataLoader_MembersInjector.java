/*
 * Dagger members injector for ChannelDataLoader. It holds one provider for each injected field
 * and, on every injection, asks both providers for values and writes them straight into the
 * loader's protected fields. The loader depends on this step, because its constructor leaves both
 * fields unset.
 */
package me.ele.newretail.channel.loader;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.service.address.AddressManager;

public final class ChannelDataLoader_MembersInjector implements MembersInjector<ChannelDataLoader> {
    private final Provider<AddressManager> serviceProvider;
    private final Provider<RetailApi> repositoryProvider;

    public ChannelDataLoader_MembersInjector(Provider<AddressManager> serviceProvider, Provider<RetailApi> repositoryProvider) {
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(ChannelDataLoader instance) {
        injectFields(instance);
    }

    public void injectFields(ChannelDataLoader instance) {
        // A null target fails at once with an explicit message, rather than at the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The service field is written before the repository field; each provider is called once
        // per injection.
        instance.service = serviceProvider.get();
        instance.repository = repositoryProvider.get();
    }

    public static MembersInjector<ChannelDataLoader> create(Provider<AddressManager> serviceProvider, Provider<RetailApi> repositoryProvider) {
        return new ChannelDataLoader_MembersInjector(serviceProvider, repositoryProvider);
    }
}
