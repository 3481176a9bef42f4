/*
 * Supplies AccountFacade for the nickname screen by forwarding each get() to
 * UpdateNicknameModule.provideAccountService, which, like the settings module, fetches it with
 * getSingleton from application scope.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class UpdateNicknameAccountServiceFactory implements Factory<AccountFacade> {
    private static final boolean assertionsOff;
    static {
        assertionsOff = !UpdateNicknameAccountServiceFactory.class.desiredAssertionStatus();
    }

    private final UpdateNicknameModule module;
    public UpdateNicknameAccountServiceFactory(UpdateNicknameModule module) {
        // Assertion-only guard; with assertions off, a null module fails on the first get().
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public AccountFacade provideAccountService() {
        return module.provideAccountService();
    }

    public static Factory<AccountFacade> create(UpdateNicknameModule module) {
        return new UpdateNicknameAccountServiceFactory(module);
    }
}
