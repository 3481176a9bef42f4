/*
 * Supplies PostOrderRatingsApi as a Factory. Every get runs createValue, which forwards a
 * retrofit2.aa from the stored Provider to ApiModule.providePostOrderRatingsApi. create is a
 * static alternative to the constructor.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.PostOrderRatingsApi;

final public class PostOrderRatingsApiFactory implements Factory<PostOrderRatingsApi> {

    private final ApiModule module;

    @Override
    public PostOrderRatingsApi get() {
        return this.createValue();
    }

    /**
     * The module is assigned before the second assert runs, so with assertions enabled a null
     * Provider throws AssertionError after the module is already set.
     */
    public PostOrderRatingsApiFactory(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        assert module != null;

        this.module = module;
        assert retrofitProvider != null;

        this.retrofitProvider = retrofitProvider;
    }

    public PostOrderRatingsApi createValue() {
        return this.module.providePostOrderRatingsApi((retrofit2.aa) this.retrofitProvider.get());
    }

    public static Factory<PostOrderRatingsApi> create(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new PostOrderRatingsApiFactory(module, retrofitProvider);
    }

    private final Provider<retrofit2.aa> retrofitProvider;
}
