/*
 * Supplies CsMessageCountApi as a Factory. get calls createValue, which asks the retrofit2.aa
 * Provider for a value and passes it to ApiModule.provideCsMessageCountApi, so every get repeats
 * both calls. create is a static shortcut for the constructor.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.CsMessageCountApi;

final public class CsMessageCountApiFactory implements Factory<CsMessageCountApi> {

    private final ApiModule module;

    @Override
    public CsMessageCountApi get() {
        return this.createValue();
    }

    /**
     * The asserts check for null only when JVM assertions are enabled; otherwise a null is stored
     * and throws NullPointerException later, in createValue.
     */
    public CsMessageCountApiFactory(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        assert module != null;

        this.module = module;
        assert retrofitProvider != null;

        this.retrofitProvider = retrofitProvider;
    }

    public CsMessageCountApi createValue() {
        return this.module.provideCsMessageCountApi((retrofit2.aa) this.retrofitProvider.get());
    }

    public static Factory<CsMessageCountApi> create(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new CsMessageCountApiFactory(module, retrofitProvider);
    }

    private final Provider<retrofit2.aa> retrofitProvider;
}
