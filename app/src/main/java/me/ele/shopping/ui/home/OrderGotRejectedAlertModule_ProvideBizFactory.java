/*
 * Factory<ShopDataService> wrapping OrderGotRejectedAlertModule: get() forwards to provideBiz(),
 * which asks the held module on every call, so nothing is cached here and each request repeats the
 * module's locator lookup.
 */
package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class OrderGotRejectedAlertModule_ProvideBizFactory
        implements Factory<ShopDataService> {
    private final OrderGotRejectedAlertModule module;

    @Override
    public ShopDataService get() {
        return provideBiz();
    }

    public OrderGotRejectedAlertModule_ProvideBizFactory(OrderGotRejectedAlertModule module) {
        // This check runs only when Java assertions are enabled; otherwise a null module is
        // accepted and fails on the first get().
        assert module != null;
        this.module = module;
    }

    public ShopDataService provideBiz() {
        return module.provideBiz();
    }

    public static Factory<ShopDataService> create(OrderGotRejectedAlertModule module) {
        return new OrderGotRejectedAlertModule_ProvideBizFactory(module);
    }
}
