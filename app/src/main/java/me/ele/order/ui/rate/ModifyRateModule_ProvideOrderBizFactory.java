/*
 * Exposes ModifyRateModule's provideOrderBiz() as a Factory. Both get() and provide() delegate to
 * it, so each request is a new lookup in the registry the fragment chose.
 */
package me.ele.order.ui.rate;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class ModifyRateModule_ProvideOrderBizFactory implements Factory<OrderBizApi> {
    private final ModifyRateModule module;

    @Override
    public OrderBizApi get() {
        return provide();
    }

    public ModifyRateModule_ProvideOrderBizFactory(ModifyRateModule module) {
        // This check runs only with assertions enabled. Otherwise a null module surfaces as an
        // exception at the first provide().
        assert module != null;
        this.module = module;
    }

    public OrderBizApi provide() {
        return module.provideOrderBiz();
    }

    public static Factory<OrderBizApi> create(ModifyRateModule module) {
        return new ModifyRateModule_ProvideOrderBizFactory(module);
    }
}
