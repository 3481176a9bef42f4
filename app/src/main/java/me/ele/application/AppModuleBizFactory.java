/*
 * Exposes AppModule2.provideBizService as a Dagger Factory; each get() calls the module again and
 * keeps no result itself.
 */
package me.ele.application;

import dagger.internal.Factory;

import me.ele.application.biz.BizService;

public final class AppModuleBizFactory implements Factory<BizService> {
    private final AppModule2 module;

    @Override
    public BizService get() {
        return provideBizService();
    }

    public AppModuleBizFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }

    public BizService provideBizService() {
        return module.provideBizService();
    }

    /**
     * The static create returns the Factory<BizService> type, so callers depend on the interface
     * rather than this class.
     */
    public static Factory<BizService> create(AppModule2 module) {
        return new AppModuleBizFactory(module);
    }
}
