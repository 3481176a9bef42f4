/*
 * Shared base for order-card node actions: subclasses implement invoke and name, and use these
 * helpers to gate on login, pick a Context and read the card's business data. The Context comes
 * from the event when it carries one, otherwise from the application. The data comes from the item
 * controller given at construction. Each helper first asks the static $ipChange hook; when support
 * returns true, the hook's dispatch result is returned and the body below is skipped.
 */
package me.ele.orderlist.magex.action;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;

public abstract class BaseOrderAction implements NodeAction {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Filled on the first getAccountService call and then reused for this instance.
     */
    private AccountFacade accountService;
    private ItemController itemController;

    protected BaseOrderAction(ItemController itemController) {
        this.itemController = itemController;
    }

    /**
     * Returns true when a user is logged in; otherwise it opens the login scheme with the event's
     * Context and returns false, so callers stop before doing any order work.
     */
    boolean checkLogin(NodeEvent event) {
        IpChange $ipChange = BaseOrderAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1462")) {
            return (boolean) $ipChange.ipc$dispatch("1462", new Object[]{this, event});
        }
        if (getAccountService().isNotLoggedIn()) {
            SchemeDispatcher.dispatchUrl(getContext(event),
                    "eleme://login");
            NaiveToast.makeText(BaseApplication.get(), "请登录后重试", 0).cancel();
            return false;
        }
        return true;
    }

    protected Context getContext(NodeEvent event) {
        IpChange $ipChange = BaseOrderAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1468")) {
            return (Context) $ipChange.ipc$dispatch("1468", new Object[]{this, event});
        }
        // Each link of event.context.context is checked, so a null event or an empty node context
        // falls back to the application Context instead of throwing.
        if (event != null && event.context != null && event.context.context != null) {
            return event.context.context;
        }
        return BaseApplication.get();
    }

    protected JSONObject getBizData2(NodeEvent event) {
        IpChange $ipChange = BaseOrderAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1478")) {
            return (JSONObject) $ipChange.ipc$dispatch("1478", new Object[]{this, event});
        }
        // Returns null when there is no controller, no item, or business data that is not a
        // JSONObject; subclasses pass that null on without checking.
        if (itemController != null && itemController.getMistItem() != null &&
                itemController.getMistItem().getBizData() instanceof JSONObject) {
            return (JSONObject) itemController.getMistItem().getBizData();
        }
        return null;
    }

    protected AccountFacade getAccountService() {
        IpChange $ipChange = BaseOrderAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1488")) {
            return (AccountFacade) $ipChange.ipc$dispatch("1488", new Object[]{this});
        }
        // The lookup runs only while the field is still null, so later calls return the instance
        // fetched the first time.
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }
}
