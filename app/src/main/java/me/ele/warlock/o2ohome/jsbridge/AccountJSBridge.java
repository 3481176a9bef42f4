/*
 * Answers the checkLogin action from web pages through the WindVane callback, sending success when
 * AccountService reports a logged-in user and error otherwise, with execute returning true only
 * for that action and leaving any other action's callback untouched.
 */
package me.ele.warlock.o2ohome.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountService;

public class AccountJSBridge extends WVApiPlugin {

    private static final String ACTION_CHECK_LOGIN = "checkLogin";

    @Override
    protected boolean execute(String action, String arguments, WVCallBackContext callback) {
        boolean processed = false;
        if (ACTION_CHECK_LOGIN.equals(action)) {
            processed = true;
            if (BaseApplication.getInstance(AccountService.class).isLogin()) {
                callback.success();
            } else {
                callback.error();
            }
        }
        return processed;
    }

}
