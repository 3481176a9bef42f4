/*
 * Adapts WeixinApiModule to Dagger's Factory interface so the component can obtain the Application
 * on demand; each get() call goes straight to the module's provideApplication without caching the
 * result.
 */
package me.ele.booking.biz.api;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory {

    public static Factory<Application> create(WeixinApiModule module) {
        return new ApplicationFactory(module);
    }

    private final WeixinApiModule module;

    public ApplicationFactory(WeixinApiModule module) {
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
}
