/*
 * Returns the AccountFacade passed in, or looks one up through BaseApplication.getInstance only
 * when the argument is null.
 */
package me.ele.account.dinamic.utils;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class AccountServiceProvider {

    public static AccountFacade getAccountService(AccountFacade accountFacade) {
        return accountFacade == null ? BaseApplication.getInstance(AccountFacade.class) : accountFacade;
    }

}
