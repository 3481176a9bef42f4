/*
 * Wraps the base popup action: before showing a popup it consults the account service and,
 * depending on isLoggedIn, dispatches the login scheme instead.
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
 * Opens the login page instead of the popup when the account check requires it.
 */
public class LoginGatedPopupAction extends ShowPopupAction {
    private MistItem mistItem;

    AccountFacade accountService = ServiceLocator.getAccountService();

    /**
     * Uses the context of the item from the latest event, or the tracked current activity if none
     * has been stored.
     */
    private Context getContext9() {
        if (mistItem != null) {
            return mistItem.getMistContext().context;
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    @Override
    public void invoke(NodeEvent event, String action, Object params) {
        mistItem = event.context.item;
        if (accountService.isLoggedIn()) {
            SchemeDispatcher.dispatch(getContext9(),"eleme://login");
            return;
        }

        // Only reached when the login scheme was not dispatched; the base class then shows the
        // popup with the unchanged arguments.
        super.invoke(event, action, params);
    }

    @Override
    public String name() {
        return "showPopup";
    }
}
