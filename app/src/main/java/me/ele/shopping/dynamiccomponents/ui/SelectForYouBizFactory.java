/*
 * Supplies a DynamicComponentsBiz by forwarding each get() to
 * SelectForYouModule.provideDynamicComponentsBiz, so the biz is looked up from the registry when
 * requested.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.internal.Factory;

import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class SelectForYouBizFactory implements Factory<DynamicComponentsBiz> {
    private final SelectForYouModule module;

    public SelectForYouBizFactory(SelectForYouModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DynamicComponentsBiz get() {
        // Each call asks the module again; nothing is cached here.
        return module.provideDynamicComponentsBiz();
    }

    public static Factory<DynamicComponentsBiz> create(SelectForYouModule module) {
        return new SelectForYouBizFactory(module);
    }
}
