/*
 * Wraps the stock Mist showPopup action with a login gate. invoke stores the item for context
 * lookup, sends logged-out users to the login scheme and stops there. Logged-in users fall through
 * to ShowPopupAction.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import android.content.Context;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.ShowPopupAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.ServiceLocator;
import me.ele.base.ActivityTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.AccountService;

/**
 * showPopup that opens the login page first when the user is not logged in.
 */
public class FoodieShowPopupAction extends ShowPopupAction {

    /**
     * Fetched once, when the action is created. Only isNotLogin is used.
     */
    AccountService userService = ServiceLocator.getAccountService();
    private MistItem mMistItem;


    private Context getContext() {
        if (mMistItem != null) {
            return mMistItem.getMistContext().context;
        }
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    /**
     * The item is stored first, so the login page opens from this item's context rather than the
     * current activity.
     */
    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        mMistItem = nodeEvent.context.item;
        if (userService.isNotLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
            return;
        }
        super.invoke(nodeEvent, s, o);
    }

    /**
     * Keeps the stock name so the controller's replaceAction swaps this class in for the default
     * showPopup.
     */
    @Override
    public String name() {
        return "showPopup";
    }
}
