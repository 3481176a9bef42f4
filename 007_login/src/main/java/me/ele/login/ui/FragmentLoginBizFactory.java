/*
 * Adapts LoginByUsernameFragmentModule.provideLoginBiz to the Factory interface; every get()
 * repeats the module's findService lookup for LoginBiz rather than keeping a result.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import me.ele.login.biz.LoginBiz;

public final class FragmentLoginBizFactory implements Factory<LoginBiz> {
    private final LoginByUsernameFragmentModule module;

    public FragmentLoginBizFactory(LoginByUsernameFragmentModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public LoginBiz get() {
        return module.provideLoginBiz();
    }

    public static Factory<LoginBiz> create(LoginByUsernameFragmentModule module) {
        return new FragmentLoginBizFactory(module);
    }
}
