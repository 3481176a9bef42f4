/*
 * Supplies ShortNumberApi as a Factory. Each get runs createValue, which hands the stored
 * Provider's retrofit2.aa to ApiModule.provideShortNumberApi. The static create only calls the
 * constructor with the same two arguments.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.ShortNumberApi;

final public class ShortNumberApiFactory implements Factory<ShortNumberApi> {

    private final ApiModule module;

    @Override
    public ShortNumberApi get() {
        return this.createValue();
    }

    public ShortNumberApiFactory(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        assert module != null;

        this.module = module;
        assert retrofitProvider != null;

        this.retrofitProvider = retrofitProvider;
    }

    public ShortNumberApi createValue() {
        return this.module.provideShortNumberApi((retrofit2.aa) this.retrofitProvider.get());
    }

    public static Factory<ShortNumberApi> create(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new ShortNumberApiFactory(module, retrofitProvider);
    }

    /**
     * Declared after its use in the constructor; Java allows this because field order does not
     * restrict assignment in a constructor.
     */
    private final Provider<retrofit2.aa> retrofitProvider;
}
