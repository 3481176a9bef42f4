/*
 * Dagger factory supplying AccountService: each get call delegates to
 * WeixinModule.provideAccountBiz and returns whatever the module provides.
 */
package me.ele.account.thirdparty;

import dagger.internal.Factory;

import me.ele.account.biz.AccountService;

public final class WeixinAccountBizFactory implements Factory<AccountService> {
    private final WeixinModule module;

    public WeixinAccountBizFactory(final WeixinModule module) {
        // Checked only when assertions are enabled; otherwise a null module fails later, inside
        // get.
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountService get() {
        return module.provideAccountBiz();
    }

    public static Factory<AccountService> create(final WeixinModule module) {
        return new WeixinAccountBizFactory(module);
    }
}
