/*
 * Dagger Factory for OrderBizApi that forwards each get() call to HomeModule.provideOrderBiz, so
 * every call does a fresh registry lookup; the constructor's null check runs only with assertions
 * enabled.
 */
package me.ele.order.ui.home;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class HomeServiceFactory implements Factory<OrderBizApi> {
    private final HomeModule module;

    public OrderBizApi get() {
        return provideOrderBiz();
    }


    public HomeServiceFactory(HomeModule module) {
        assert module != null;
        this.module = module;
    }

    public OrderBizApi provideOrderBiz() {
        return module.provideOrderBiz();
    }

    public static Factory<OrderBizApi> create(HomeModule module) {
        return new HomeServiceFactory(module);
    }
}
