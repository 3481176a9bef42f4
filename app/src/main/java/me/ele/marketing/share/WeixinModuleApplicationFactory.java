/*
 * Dagger Factory in which each get call reaches WeixinModule.provideApplication again; create is
 * the static way to build one.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.internal.Factory;

public final class WeixinModuleApplicationFactory implements Factory<Application> {

    private final WeixinModule module;

    @Override
    public Application get() {
        return provideApplication();
    }

    public WeixinModuleApplicationFactory(WeixinModule module) {
        // A null module is rejected here only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public Application provideApplication() {
        return module.provideApplication();
    }

    public static Factory<Application> create(WeixinModule module) {
        return new WeixinModuleApplicationFactory(module);
    }
}
