/*
 * Base class for order-card button handlers: each subclass implements execute for a button and
 * order JSON pair and returns its type key. Subclasses reach the address and account services
 * through getters that look each one up from BaseApplication on first use and cache it in a field.
 */
package me.ele.orderlist.biz.orderbutton;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public abstract class OrderButtonAction {
    public abstract void execute(Context context, JSONObject button, JSONObject order);
    public abstract String getActionType();
    AddressService locationService;
    AccountFacade accountService;
    protected AddressService getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(AddressService.class);
        }
        return locationService;
    }
    protected AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }
}
