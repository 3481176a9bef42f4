/*
 * Handles a Mist node action that shows a popup or asks the user to log in. invoke stores the
 * event's item in mistItem and passes a Map value on to handlePopupParams, which sends a
 * logged-out user to the login scheme and otherwise shows the popup built from the map. getContext
 * reads mistItem, set on the latest invoke, to get the Mist context, and falls back to the current
 * activity when no item is stored.
 */
package me.ele.shopdetail.mistaction;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.AccountService;
import me.ele.shopdetailv2.header.widget.navigator.ShopPopupHelper;

public class PopupSvipWindowAction implements NodeAction {
    private static transient IpChange $ipChange;

    public final static String ACTION_NAME = "popupSVIPWindow";

    @Override
    public void invoke(NodeEvent nodeEvent, String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26075")) {
            ipChange.ipc$dispatch("26075", new Object[]{this, nodeEvent, name, value});
            return;
        }
        // Stored before the value check, so even an ignored event replaces the item that
        // getContext reads later.
        mistItem = nodeEvent.context.item;
        // A null or non-Map value, or an event without a view, is ignored without any feedback.
        if (value != null && nodeEvent.view != null && value instanceof Map) {
            Map params = (Map)value;
            handlePopupParams(params);
        }
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26091")) {
            return (String) ipChange.ipc$dispatch("26091", new Object[]{this});
        }

        return ACTION_NAME;
    }

    /**
     * Looked up once when the action is created and reused for every invoke.
     */
    AccountService loginManager = ServiceLocator.getAccountService();

    private void handlePopupParams(Map params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26099")) {
            ipChange.ipc$dispatch("26099", new Object[]{this, params});
            return;
        }
        // A logged-out user gets the login page instead of the popup; nothing here shows the popup
        // after login.
        if (loginManager.isNotLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
        } else {
            ShopPopupHelper.showPopupFromMap(params);
        }
    }

    private Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26068")) {
            return (Context) ipChange.ipc$dispatch("26068", new Object[]{this});
        }

        Context context = null;
        boolean isMist = mistItem != null;
        // The context comes from the stored Mist item when there is one, otherwise from whatever
        // activity is current at call time.
        if (isMist) {
            context = mistItem.getMistContext().context;
        } else {
            context = ActivityTracker.getInstance2().getCurrentActivity();
        }
        return context;
    }


    private MistItem mistItem;

}
