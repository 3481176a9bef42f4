/*
 * Factory that returns the module's provideApplication() result on every get(). It keeps no cached
 * value, so each call reads the container context again.
 */
package me.ele.application.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class ProvideApplicationFactory implements Factory<Application> {
    private final AppBizModule module;

    public ProvideApplicationFactory(AppBizModule module) {
        assert module != null;
        this.module = module;
    }

    public Application get() {
        return module.provideApplication();
    }

    public static Factory<Application> create(AppBizModule module) {
        return new ProvideApplicationFactory(module);
    }
}
