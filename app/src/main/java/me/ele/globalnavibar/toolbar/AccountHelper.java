/*
 * Returns the current user's id through an account bridge that is fetched lazily and cached in a
 * static field, falling back to a fixed string whenever fetching or the call throws.
 */
package me.ele.globalnavibar.toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountBridge;

public class AccountHelper {
    private static transient IpChange $ipChange;
    private static volatile AccountBridge accountService;

    public static String getAccountId() {
        IpChange ipChange = $ipChange;
        // When $ipChange supports this method key, the call is dispatched to it instead of running
        // the body.
        if (AndroidInstantRuntime.support(ipChange, "81767")) {
            return (String) ipChange.ipc$dispatch("81767", new Object[0]);
        }
        try {
            // The bridge is fetched on first use and reused after that.
            if (accountService == null) {
                accountService = BaseApplication.getInstance(AccountBridge.class);
            }
            return accountService.getUserId();
        } catch (Throwable th) {
            return "886";
        }
    }
}
