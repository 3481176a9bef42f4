/*
 * Handles the "popupSVIPWindow" node event by opening a popup built from the event's map
 * parameter, or sending guests to the login page instead. invoke keeps the event's item so that
 * getContext can use its context for the login dispatch.
 */
package me.ele.shopdetail.header.action;

import android.content.Context;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.AccountFacade;
import me.ele.shopdetailv2.header.widget.navigator.ShopPopupHelper;

public class PopupSvipWindowAction implements NodeAction {

    public static final String POPUP_NAME = "popupSVIPWindow";
    /**
     * Set on each invoke and read later by getContext; it stays null until the first event
     * arrives.
     */
    private MistItem mistItem;
    AccountFacade accountManager = ServiceLocator.getAccountService();


    @Override
    public void invoke(NodeEvent event, String eventName, Object param) {
        mistItem = event.context.item;
        // Events without a view or without a map parameter are ignored silently.
        if (param != null && event.view != null) {
            if (param instanceof Map) {
                openSvipWindow((Map<String, Object>) param);
            }
        }
    }

    private void openSvipWindow(Map<String, Object> param) {
        // A guest gets the login scheme and no popup, so the popup needs another event after
        // logging in.
        if (accountManager.isGuest()) {
            SchemeDispatcher.dispatch(getContext(), "eleme://login");
            return;
        }
        ShopPopupHelper.showPopupFromMap(param);
    }

    private Context getContext() {
        if (mistItem != null) {
            return mistItem.getMistContext().context;
        }
        // Used when no item has been recorded, so the login page opens from whatever activity is
        // in front.
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    @Override
    public String name() {
        return POPUP_NAME;
    }

}
