package me.ele.base;

import me.ele.service.account.AccountService;

/** The signed-in user's account service under the names the checkout code uses; see {@link ServiceLocator}. */
public class UserServiceProvider extends ServiceLocator {

    public static AccountService getUserService() {
        return getAccountService();
    }

    public static AccountService get() {
        return getAccountService();
    }
}
