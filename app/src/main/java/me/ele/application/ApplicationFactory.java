/*
 * Dagger factory whose get() forwards to AppModule.provideApplication on every call, so each
 * request asks the module again and nothing is cached here.
 */
package me.ele.application;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
    private final AppModule module;

    public ApplicationFactory(AppModule module) {
        // This check runs only with Java assertions enabled; otherwise a null module fails later,
        // inside get().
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

    public static Factory<Application> create(AppModule module) {
        return new ApplicationFactory(module);
    }
}
