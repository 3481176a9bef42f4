/*
 * Wraps SetLoginPasswordModule.provideBiz as a Factory of AccountService. Each get calls the
 * module again, with no caching here, so the service is obtained from the locator on every
 * request.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.biz.AccountService;

public final class SetLoginPasswordBizFactory implements Factory<AccountService> {

    private final SetLoginPasswordModule module;

    @Override
    public AccountService get() {
        return provideBiz();
    }

    public SetLoginPasswordBizFactory(SetLoginPasswordModule module) {
        assert module != null;
        this.module = module;
    }

    public AccountService provideBiz() {
        return module.provideBiz();
    }

    public static Factory<AccountService> create(SetLoginPasswordModule module) {
        return new SetLoginPasswordBizFactory(module);
    }
}
