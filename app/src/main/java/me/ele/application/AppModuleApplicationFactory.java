/*
 * Wraps AppModule2.provideApplication as a Dagger Factory; every get() delegates to the module
 * anew and caches nothing.
 */
package me.ele.application;

import android.app.Application;

import dagger.internal.Factory;

public final class AppModuleApplicationFactory implements Factory<Application> {
    private final AppModule2 module;

    @Override
    public Application get() {
        return provideApplication();
    }

    public AppModuleApplicationFactory(AppModule2 module) {
        // This check runs only with assertions enabled; otherwise a null module is kept and fails
        // on the first get().
        assert module != null;
        this.module = module;
    }

    public Application provideApplication() {
        return module.provideApplication();
    }

    public static Factory<Application> create(AppModule2 module) {
        return new AppModuleApplicationFactory(module);
    }
}
