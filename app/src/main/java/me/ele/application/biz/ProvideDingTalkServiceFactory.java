/*
 * Turns DingTalkModule.provideDingTalkService into a Provider. get() delegates on every call with
 * no caching, so each request repeats the container lookup.
 */
package me.ele.application.biz;

import dagger.internal.Factory;

import me.ele.PindanApi;

public final class ProvideDingTalkServiceFactory implements Factory<PindanApi> {

    private final DingTalkModule module;

    public ProvideDingTalkServiceFactory(DingTalkModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanApi get() {
        return module.provideDingTalkService();
    }

    public static Factory<PindanApi> create(DingTalkModule module) {
        return new ProvideDingTalkServiceFactory(module);
    }
}
