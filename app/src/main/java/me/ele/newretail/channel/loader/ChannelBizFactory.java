/*
 * Dagger-style factory that supplies RetailApi by forwarding to a ChannelModule; get and the
 * static create path both end in the module's provideBizRepository, with nothing cached here.
 */
package me.ele.newretail.channel.loader;

import dagger.internal.Factory;

import me.ele.newretail.common.biz.contract.RetailApi;

public final class ChannelBizFactory implements Factory<RetailApi> {
    private final ChannelModule module;

    public ChannelBizFactory(ChannelModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public RetailApi get() {
        return provideBizRepository();
    }

    public RetailApi provideBizRepository() {
        // Each call asks the module again, so whether instances are shared depends on the module.
        return module.provideBizRepository();
    }

    public static Factory<RetailApi> create(ChannelModule module) {
        return new ChannelBizFactory(module);
    }
}
