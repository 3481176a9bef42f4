/*
 * Supplies OrderConfirmationApi as a Factory by forwarding each get, through createValue, to
 * ApiModule.provideOrderConfirmationApi with a retrofit2.aa fetched from the stored Provider.
 * create builds a new instance each time it is called.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OrderConfirmationApi;

final public class OrderConfirmationApiFactory implements Factory<OrderConfirmationApi> {

    private final ApiModule module;

    @Override
    public OrderConfirmationApi get() {
        return this.createValue();
    }

    /**
     * Arguments are stored as given; the null asserts take effect only with assertions enabled, so
     * a null would instead fail on the first createValue.
     */
    public OrderConfirmationApiFactory(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        assert module != null;

        this.module = module;
        assert retrofitProvider != null;

        this.retrofitProvider = retrofitProvider;
    }

    public OrderConfirmationApi createValue() {
        return this.module.provideOrderConfirmationApi((retrofit2.aa) this.retrofitProvider.get());
    }

    public static Factory<OrderConfirmationApi> create(ApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new OrderConfirmationApiFactory(module, retrofitProvider);
    }

    private final Provider<retrofit2.aa> retrofitProvider;
}
