/*
 * Shows the popup only to logged-in users and otherwise sends the user to the login scheme
 * instead. It relies on the inherited popup behaviour for the logged-in case. The context for the
 * login dispatch comes from the event's item, or from the tracked current activity when no item is
 * available.
 */
package me.ele.shopdetailv2.mist.actions;

import android.content.Context;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.ShowPopupAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.ActivityTracker;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.AccountFacade;

/**
 * 未登录时打开登录页，已登录时弹出弹窗
 */

public class LoginGuardShowPopupAction extends ShowPopupAction {

    private MistItem mistItem;

    AccountFacade accountService = ServiceLocator.getAccountService();

    @Override
    public String name() {
        return "showPopup";
    }

    private Context resolveContext() {
        if (this.mistItem != null) {
            return this.mistItem.getMistContext().context;
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String key, Object params) {
        // Stored before the login check so that resolveContext can use this event's item. A null
        // item makes it fall back to the current activity.
        this.mistItem = nodeEvent.context.item;
        if (accountService.isNotLogin()) {
            SchemeDispatcher.dispatchUrl(resolveContext(), "eleme://login");
        } else {
            super.invoke(nodeEvent, key, params);
        }
    }
}
