/*
 * Wraps a WeixinModule as a Factory of Application. Each get call asks the module again, so
 * nothing is cached here, and create only calls the constructor.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.internal.Factory;

public final class WeixinApplicationFactory implements Factory<Application> {
    private final WeixinModule module;

    public WeixinApplicationFactory(final WeixinModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        return module.provideApplication();
    }

    public static Factory<Application> create(final WeixinModule module) {
        return new WeixinApplicationFactory(module);
    }
}
