/*
 * Dagger factory that hands out the Application by passing every get() on to
 * ShareApplicationModule.provideApplication, so each call asks the module again instead of keeping
 * a value.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.internal.Factory;

public final class ShareApplicationModuleFactory implements Factory<Application> {
    private final ShareApplicationModule module;

    public ShareApplicationModuleFactory(ShareApplicationModule module) {
        // This check runs only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        return provideApplication();
    }

    public Application provideApplication() {
        return module.provideApplication();
    }

    public static Factory<Application> create(ShareApplicationModule module) {
        return new ShareApplicationModuleFactory(module);
    }
}
