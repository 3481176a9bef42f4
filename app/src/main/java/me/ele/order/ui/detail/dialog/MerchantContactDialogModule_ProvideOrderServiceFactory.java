/*
 * Dagger factory for OrderApi that forwards every get call to the module's provideOrderService, so
 * each call yields whatever that method produces. create is the static entry point that wraps a
 * module in this factory.
 */
package me.ele.order.ui.detail.dialog;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class MerchantContactDialogModule_ProvideOrderServiceFactory implements Factory {
    private final MerchantContactDialogModule module;

    @Override // javax.inject.Provider
    public Object get() {
        return provideOrderService();
    }

    public MerchantContactDialogModule_ProvideOrderServiceFactory(MerchantContactDialogModule module) {
        assert module != null;
        this.module = module;
    }

    public OrderApi provideOrderService() {
        return this.module.provideOrderService();
    }

    public static Factory<OrderApi> create(MerchantContactDialogModule module) {
        return new MerchantContactDialogModule_ProvideOrderServiceFactory(module);
    }
}
