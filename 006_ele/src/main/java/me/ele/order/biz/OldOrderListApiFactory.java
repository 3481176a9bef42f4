/*
 * Supplies OldOrderListApi as a Factory. Each get runs createValue, which fetches a retrofit2.aa
 * from the Provider and passes it to ApiModule.provideOldOrderListApi. The static create only
 * wraps the constructor.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OldOrderListApi;

final public class OldOrderListApiFactory implements Factory<OldOrderListApi> {

    private final ApiModule module;

    @Override
    public OldOrderListApi get() {
        return this.createValue();
    }

    public OldOrderListApiFactory(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        assert module != null;

        this.module = module;
        assert retrofitProvider != null;

        this.retrofitProvider = retrofitProvider;
    }

    public OldOrderListApi createValue() {
        // The Provider is queried on every call, so the retrofit2.aa used can differ between calls
        // if the Provider returns different values.
        return this.module.provideOldOrderListApi((retrofit2.aa) this.retrofitProvider.get());
    }

    public static Factory<OldOrderListApi> create(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new OldOrderListApiFactory(module, retrofitProvider);
    }

    private final Provider<retrofit2.aa> retrofitProvider;
}
