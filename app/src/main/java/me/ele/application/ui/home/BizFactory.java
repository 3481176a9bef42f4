/*
 * Supplies the BizService binding by forwarding each get call to the HomeModule2 it holds, which
 * fetches it from the service registry; this class stores no instance.
 */
package me.ele.application.ui.home;

import dagger.internal.Factory;

import me.ele.application.biz.BizService;

public final class BizFactory implements Factory<BizService> {
    private final HomeModule2 module;

    @Override
    public BizService get() {
        return provideBiz();
    }

    public BizFactory(HomeModule2 module) {
        assert module != null;
        this.module = module;
    }

    public BizService provideBiz() {
        return module.provideBiz();
    }

    public static Factory<BizService> create(HomeModule2 module) {
        return new BizFactory(module);
    }
}
