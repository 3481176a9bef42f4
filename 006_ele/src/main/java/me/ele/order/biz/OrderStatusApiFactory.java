/*
 * Supplies OrderStatusApi as a Factory. get delegates to createValue, which takes a retrofit2.aa
 * from the Provider and calls ApiModule.provideOrderStatusApi with it. The static create returns a
 * new factory over the same two arguments.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OrderStatusApi;

final public class OrderStatusApiFactory implements Factory<OrderStatusApi> {

    private final ApiModule module;

    @Override
    public OrderStatusApi get() {
        return this.createValue();
    }

    public OrderStatusApiFactory(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        assert module != null;

        this.module = module;
        assert retrofitProvider != null;

        this.retrofitProvider = retrofitProvider;
    }

    public OrderStatusApi createValue() {
        // Both the module and the Provider must be non-null here, or this line throws
        // NullPointerException.
        return this.module.provideOrderStatusApi((retrofit2.aa) this.retrofitProvider.get());
    }

    public static Factory<OrderStatusApi> create(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new OrderStatusApiFactory(module, retrofitProvider);
    }

    private final Provider<retrofit2.aa> retrofitProvider;
}
