/*
 * Supplies LoginBiz by delegating each get call to ActivityModule.provideLoginBiz, which resolves
 * it with the registry's findService; no instance is kept here.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import me.ele.login.biz.LoginBiz;

public final class ActivityLoginBizFactory implements Factory<LoginBiz> {
    private final ActivityModule module;

    public ActivityLoginBizFactory(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public LoginBiz get() {
        return module.provideLoginBiz();
    }

    public static Factory<LoginBiz> create(ActivityModule module) {
        return new ActivityLoginBizFactory(module);
    }
}
