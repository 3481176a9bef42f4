/*
 * Adapts WeiboModule's provideApplication to the Factory interface so injectors can obtain the
 * Application through get().
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.internal.Factory;

public final class WeiboModule_ProvideApplicationFactory implements Factory<Application> {

    private final WeiboModule module;

    /**
     * Delegates to the module on every call; nothing is cached here.
     */
    @Override
    public Application get() {
        return provideApplication();
    }

    public WeiboModule_ProvideApplicationFactory(WeiboModule module) {
        // Only checked when Java assertions are enabled; otherwise a null module surfaces on the
        // first get().
        assert module != null;
        this.module = module;
    }

    public Application provideApplication() {
        return module.provideApplication();
    }

    public static Factory<Application> create(WeiboModule module) {
        return new WeiboModule_ProvideApplicationFactory(module);
    }
}
