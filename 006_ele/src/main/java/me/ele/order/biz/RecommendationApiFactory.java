/*
 * Supplies RecommendationApi as a Factory. get calls createValue, which passes the Provider's
 * retrofit2.aa to ApiModule.provideRecommendationApi, so each get builds a new lookup and factory
 * inside the module. create wraps the constructor.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.RecommendationApi;

final public class RecommendationApiFactory implements Factory<RecommendationApi> {

    private final ApiModule module;

    @Override
    public RecommendationApi get() {
        return this.createValue();
    }

    public RecommendationApiFactory(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        assert module != null;

        this.module = module;
        assert retrofitProvider != null;

        this.retrofitProvider = retrofitProvider;
    }

    public RecommendationApi createValue() {
        // Nothing is cached in this class; repeated calls repeat the Provider lookup and the
        // module call.
        return this.module.provideRecommendationApi((retrofit2.aa) this.retrofitProvider.get());
    }

    public static Factory<RecommendationApi> create(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new RecommendationApiFactory(module, retrofitProvider);
    }

    private final Provider<retrofit2.aa> retrofitProvider;
}
