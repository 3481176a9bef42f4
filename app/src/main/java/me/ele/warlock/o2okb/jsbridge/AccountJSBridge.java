/*
 * Answers the bridge action checkLogin by looking up the account service and reporting success
 * when a user is logged in and error otherwise; any other action returns false so the bridge
 * treats it as not handled.
 */
package me.ele.warlock.o2okb.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class AccountJSBridge extends WVApiPlugin {

    private static final String ACTION_CHECK_LOGIN = "checkLogin";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (ACTION_CHECK_LOGIN.equals(action)) {
            AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
            if (accountService.isLogin()) {
                callback.success();
            } else {
                callback.error();
            }
            return true;
        }
        return false;
    }
}
