/*
 * Dagger factory for PindanBiz in the application graph. Each get() delegates to
 * PindanApplicationModule.provideBizService and returns whatever the module's service manager
 * resolves for that class on that call.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.PindanBiz;

public final class PindanBizServiceFactory implements Factory<PindanBiz> {
    private final PindanApplicationModule module;

    public PindanBizServiceFactory(PindanApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanBiz get() {
        return module.provideBizService();
    }

    public static Factory<PindanBiz> create(PindanApplicationModule module) {
        return new PindanBizServiceFactory(module);
    }
}
