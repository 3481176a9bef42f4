/*
 * Supplies AccountBizApi to Dagger by forwarding each get() call to
 * UpdateNicknameModule.provideAccountBiz. The factory holds only the module and caches nothing, so
 * every call reaches the module again.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class AccountBizFactory2 implements Factory<AccountBizApi> {
    /**
     * True when assertions are disabled for this class, which turns off the null check in the
     * constructor.
     */
    private static final boolean assertionsOff;
    static {
        assertionsOff = !AccountBizFactory2.class.desiredAssertionStatus();
    }

    private final UpdateNicknameModule module;
    public AccountBizFactory2(UpdateNicknameModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public AccountBizApi get() {
        return provideAccountBiz();
    }

    public AccountBizApi provideAccountBiz() {
        return module.provideAccountBiz();
    }

    public static Factory<AccountBizApi> create(UpdateNicknameModule module) {
        return new AccountBizFactory2(module);
    }
}
