/*
 * Supplies OrderListBatch as a Factory. Each get runs createValue, which passes the Provider's
 * retrofit2.aa to ApiModule.provideOrderListBatch, and that method builds the instance through the
 * batch path. create wraps the constructor.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OrderListBatch;

final public class OrderListBatchFactory implements Factory<OrderListBatch> {

    private final ApiModule module;

    @Override
    public OrderListBatch get() {
        return this.createValue();
    }

    public OrderListBatchFactory(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        assert module != null;

        this.module = module;
        assert retrofitProvider != null;

        this.retrofitProvider = retrofitProvider;
    }

    public OrderListBatch createValue() {
        // The cast is on the Provider's value; a Provider yielding another type would throw
        // ClassCastException here.
        return this.module.provideOrderListBatch((retrofit2.aa) this.retrofitProvider.get());
    }

    public static Factory<OrderListBatch> create(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new OrderListBatchFactory(module, retrofitProvider);
    }

    private final Provider<retrofit2.aa> retrofitProvider;
}
