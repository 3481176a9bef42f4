/*
 * Dagger factory that supplies the Application by forwarding each get() to
 * ImInfoModule.provideApplication, with no caching of its own.
 */
package me.ele.order.ui.im;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
    private final ImInfoModule module;

    public ApplicationFactory(ImInfoModule module) {
        // The module must be non-null. The assert is only checked with assertions on, so a null
        // otherwise shows up at the first get().
        assert module != null;
        this.module = module;
    }

    public Application provideApplication() {
        return module.provideApplication();
    }

    @Override
    public Application get() {
        return provideApplication();
    }

    public static Factory<Application> create(ImInfoModule module) {
        return new ApplicationFactory(module);
    }
}
