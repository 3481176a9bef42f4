/*
 * Answers the JavaScript bridge action "getUserInfo" with account details from an AccountFacade,
 * which execute looks up on first use and caches. Any other action returns false. The reply goes
 * through the callback's success before true is returned.
 */
package me.ele.eleweex.js;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class WVUserPlugin extends WVApiPlugin {

  private static transient IpChange $ipChange;

  /**
   * Set only by execute. getUserInfo is public but reads this field, so calling it directly before
   * any execute call finds the field null.
   */
  private AccountFacade service;

  @Override
  public boolean execute(String action, String params, WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180889")) {
      return (boolean)ipChange.ipc$dispatch("180889",new Object[]{this, action, params, callbackContext});
    }
    if (service == null) {
      service = BaseApplication.getInstance(AccountFacade.class);
    }
    switch (action) {
      case "getUserInfo":
        return getUserInfo(callbackContext);
      default:
        return false;
    }
  }

  public boolean getUserInfo(WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180899")) {
      return (boolean)ipChange.ipc$dispatch("180899",new Object[]{this, callbackContext});
    }
    WVResult response = new WVResult();
    // All four values are read whatever the login state is, so when isLoggedIn is false the other
    // fields hold whatever the facade returns at that moment.
    response.addData("isLoggedIn", Boolean.valueOf(service.isLoggedIn()));
    response.addData("userId", service.getUserId());
    response.addData("userMobile", service.getPhone());
    response.addData("userName", service.getUserName());
    callbackContext.success(response);
    return true;
  }
}
