package me.ele.base;

import me.ele.service.account.AccountService;

/**
 * Hands out the application-wide AccountService instance.
 */
public class AccountServiceProvider {

    private AccountServiceProvider() {
    }

    public static AccountService get() {
        return BaseApplication.getInstance(AccountService.class);
    }
}
