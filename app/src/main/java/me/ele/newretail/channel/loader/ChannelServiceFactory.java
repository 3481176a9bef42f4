/*
 * Factory that supplies AddressManager by forwarding to ChannelModule.provideAccountService; get,
 * provideService and the static create all lead to that same module call.
 */
package me.ele.newretail.channel.loader;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ChannelServiceFactory implements Factory<AddressManager> {
    private final ChannelModule module;

    public ChannelServiceFactory(ChannelModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressManager get() {
        return provideService();
    }

    public AddressManager provideService() {
        // Delegates on every call, so this factory holds no instance of its own.
        return module.provideAccountService();
    }

    public static Factory<AddressManager> create(ChannelModule module) {
        return new ChannelServiceFactory(module);
    }
}
