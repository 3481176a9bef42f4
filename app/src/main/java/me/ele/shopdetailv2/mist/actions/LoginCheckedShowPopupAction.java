/*
 * Registers under the name "showPopup" and wraps the Mist framework's ShowPopupAction. A
 * logged-out user is sent to the login page and no popup opens; a logged-in user gets the parent's
 * popup behaviour unchanged. The event's Mist item is stored first so the login route uses that
 * item's context, falling back to the current activity.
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
 * 未登录时先跳转登录，已登录时按原有逻辑弹窗
 */
public class LoginCheckedShowPopupAction extends ShowPopupAction {
    private MistItem item;

    AccountFacade userService = ServiceLocator.getAccountService();

    private Context getContext() {
        if (item != null) {
            return item.getMistContext().context;
        } else {
            return ActivityTracker.getInstance2().getCurrentActivity();
        }
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String name, Object data) {
        this.item = nodeEvent.context.item;
        if (userService.isNotLoggedIn()) {
            // The popup is not retried after login; the user has to trigger the action again.
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
        } else {
            super.invoke(nodeEvent, name, data);
        }
    }

    @Override
    public String name() {
        return "showPopup";
    }
}
