/*
 * Adapts ApplicationOrderModule to the Factory interface so OrderBizApi can be requested through
 * get(). Every get() calls provideOrderBiz() again with no caching.
 */
package me.ele.order.ui.rate;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class ApplicationOrderModule_ProvideOrderBizFactory implements Factory<OrderBizApi> {
    private final ApplicationOrderModule module;

    @Override
    public OrderBizApi get() {
        return provide();
    }

    public ApplicationOrderModule_ProvideOrderBizFactory(ApplicationOrderModule module) {
        // Java assertions run only when enabled, so a null module otherwise fails only at the
        // first provide().
        assert module != null;
        this.module = module;
    }

    public OrderBizApi provide() {
        return module.provideOrderBiz();
    }

    public static Factory<OrderBizApi> create(ApplicationOrderModule module) {
        return new ApplicationOrderModule_ProvideOrderBizFactory(module);
    }
}
