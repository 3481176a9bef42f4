/*
 * Gives static access to the running Application and to the current user id, looking up the
 * account service once and caching it.
 */
package me.ele.hb.location2;

import android.app.Application;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class HbContext {
    static volatile AccountFacade accountService;

    public static Application getApplication() {
        return BaseApplication.get();
    }

    public static String getUserId() {
        // Double-checked locking: the volatile field means a thread that skips the lock still sees
        // a fully published instance.
        if (accountService == null) {
            synchronized (HbContext.class) {
                if (accountService == null) {
                    accountService = BaseApplication.getInstance(AccountFacade.class);
                }
            }
        }

        return accountService.getUserId();
    }
}
