/*
 * Answers the WindVane JS action getHavanaInfo by reporting whether an account service is
 * registered and a user is logged in. Any other action is left unhandled by returning false.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.service.account.AccountFacade;

public class ELEWVLoginJSBridge extends WVApiPlugin {
    private static transient IpChange $ipChange;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66413")) {
            return (Boolean) ipChange.ipc$dispatch("66413", new Object[]{this, action, params, callback});
        }
        boolean intercept = false;
        // nullToEmpty guards the String switch, which would throw on a null action; an empty
        // action simply matches no case.
        switch (StringUtils2.nullToEmpty(action)) {
            case "getHavanaInfo": {
                AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
                WVResult result = new WVResult();
                // useHavana is false both when no AccountFacade is registered and when the facade
                // reports no login.
                result.addData("useHavana", accountFacade != null && accountFacade.isLoggedIn());
                callback.success(result);
                intercept = true;
                break;
            }
        }
        return intercept;
    }
}
