/*
 * Wraps a WeiboModule as a Factory of Application. Each get call asks the module again, so nothing
 * is cached here, and create only calls the constructor.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.internal.Factory;

public final class WeiboApplicationFactory implements Factory<Application> {
    private final WeiboModule module;

    public WeiboApplicationFactory(final WeiboModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        return module.provideApplication();
    }

    public static Factory<Application> create(final WeiboModule module) {
        return new WeiboApplicationFactory(module);
    }
}
