/*
 * Supplies SearchBarModule by forwarding every get to SearchTransitionModule.provideService, which
 * looks up the application-scoped singleton; the component pairs it with the activity factory when
 * it builds the members injector.
 */
package me.ele.foodchannel.search;

import dagger.internal.Factory;

import me.ele.service.search.SearchBarModule;

public final class ServiceFactory2 implements Factory<SearchBarModule> {
    private final SearchTransitionModule module;

    @Override
    public SearchBarModule get() {
        return provideService();
    }

    public ServiceFactory2(SearchTransitionModule module) {
        assert module != null;
        this.module = module;
    }

    public SearchBarModule provideService() {
        return module.provideService();
    }

    public static Factory<SearchBarModule> create(SearchTransitionModule module) {
        return new ServiceFactory2(module);
    }
}
