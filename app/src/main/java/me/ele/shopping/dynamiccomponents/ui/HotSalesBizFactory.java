/*
 * Supplies a DynamicComponentsBiz on demand by forwarding every get() call to a HotSalesModule, so
 * the lookup happens when get() is called rather than at construction.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.internal.Factory;

import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class HotSalesBizFactory implements Factory<DynamicComponentsBiz> {
    private final HotSalesModule module;

    public HotSalesBizFactory(HotSalesModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DynamicComponentsBiz get() {
        // Each call asks the module again; nothing is cached here.
        return module.provideDynamicComponentsBiz();
    }

    public static Factory<DynamicComponentsBiz> create(HotSalesModule module) {
        return new HotSalesBizFactory(module);
    }
}
