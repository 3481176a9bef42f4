/*
 * Dagger factory that supplies PindanBiz from a PindanActivityModule. Each get() call delegates to
 * provideBizService, so it returns whatever the module's service manager resolves at that moment.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.PindanBiz;

public final class PindanActivityBizServiceFactory implements Factory<PindanBiz> {
    private final PindanActivityModule module;

    public PindanActivityBizServiceFactory(PindanActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanBiz get() {
        return module.provideBizService();
    }

    public static Factory<PindanBiz> create(PindanActivityModule module) {
        return new PindanActivityBizServiceFactory(module);
    }
}
