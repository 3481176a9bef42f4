/*
 * Base for Mist node actions that need the tapped item's business data, a usable Context and a
 * logged-in user. Subclasses pass in the ItemController whose MistItem supplies the data.
 * checkLogin builds on getAccountService and getContext, and the account bridge is cached in a
 * field for later calls. Every method first hands its call to $ipChange when AndroidInstantRuntime
 * supports it for that method's key, and returns that result instead.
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
import me.ele.service.account.AccountBridge;

public abstract class BaseNodeAction implements NodeAction {
    private static transient IpChange $ipChange;

    private ItemController itemController;

    private AccountBridge accountService;

    protected BaseNodeAction(ItemController itemController) {
        this.itemController = itemController;
    }

    /**
     * Returns false when the account bridge reports that login is needed, after opening the login
     * scheme from the event's Context and showing a short toast on the application Context;
     * callers should stop their action then.
     */
    boolean checkLogin(NodeEvent nodeEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11916")) {
            return ((Boolean) change.ipc$dispatch("11916", new Object[]{this, nodeEvent})).booleanValue();
        }
        if (getAccountService().needsLogin()) {
            SchemeDispatcher.dispatch(getContext(nodeEvent), "eleme://login");
            NaiveToast.makeText(BaseApplication.get(), "请登录后重试", 0).show();
            return false;
        }
        return true;
    }

    protected Context getContext(NodeEvent nodeEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11930")) {
            return (Context) change.ipc$dispatch("11930", new Object[]{this, nodeEvent});
        }
        // Falls back to the application Context when the event, its context holder or the inner
        // Context is null.
        if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.context != null) {
            return nodeEvent.context.context;
        }
        return BaseApplication.get();
    }

    protected JSONObject getBizData2(NodeEvent nodeEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11941")) {
            return (JSONObject) change.ipc$dispatch("11941", new Object[]{this, nodeEvent});
        }
        // Yields null when the controller, its MistItem or the biz data is absent, or the data is
        // not a fastjson JSONObject; the event argument is not read here.
        if (itemController != null && itemController.getMistItem() != null && itemController.getMistItem().getBizData() instanceof JSONObject) {
            return (JSONObject) itemController.getMistItem().getBizData();
        }
        return null;
    }

    protected AccountBridge getAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11947")) {
            return (AccountBridge) change.ipc$dispatch("11947", new Object[]{this});
        }
        // Looked up once from BaseApplication and kept in the field; a null lookup is retried on
        // the next call.
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountBridge.class);
        }
        return accountService;
    }
}
