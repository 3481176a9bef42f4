/*
 * Returns the string from the account service's getUserId, looking the service up once and falling
 * back to a fixed value when anything throws.
 */
package me.ele.globalnavibar.toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class AccountCountry {

    private transient static IpChange $ipChange;

    private static volatile AccountFacade accountService;

    public static String getCountryCode() {
        if (AndroidInstantRuntime.support($ipChange, "98665")) {
            return (String) $ipChange.ipc$dispatch("98665", new Object[0]);
        }
        try {
            // The cached service is kept in a volatile field. If the lookup or the call throws, it
            // is caught below and the next call tries again.
            if (accountService == null) {
                accountService = BaseApplication.getInstance(AccountFacade.class);
            }
            return accountService.getUserId();
        } catch (Throwable t) {
            return "886";
        }
    }
}
