/*
 * Handles the "popupSVIPWindow" Mist node action: for a Map argument with a view, it either
 * dispatches the login scheme or passes the whole map to ShopHeaderAnchorUtils.handlePopupParams.
 */
package me.ele.shopdetail.mistactions;

import android.content.Context;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.AccountService;
import me.ele.shopdetailv2.header.widget.navigator.ShopHeaderAnchorUtils;

public class PopupSvipWindowAction implements NodeAction {
    static {
        ReportUtil.addClassCallTime(-787588961);
        ReportUtil.addClassCallTime(847467809);
    }

    AccountService accountService = ServiceLocator.getAccountService();

    private MistItem mistItem;

    public static final String ACTION_NAME = "popupSVIPWindow";

    @Override
    public void invoke(NodeEvent event, String s, Object o) {
        mistItem = event.context.item;
        // A null argument, a missing view or a non-Map argument does nothing, though mistItem is
        // still replaced.
        if (o != null && event.view != null) {
            if (o instanceof Map) {
                openSvipWindow((Map) o);
            }
        }
    }

    private void openSvipWindow(Map paramsMap) {
        if (accountService.isLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "shopapp://login.example");
            return;
        }
        ShopHeaderAnchorUtils.handlePopupParams(paramsMap);
    }

    private Context getContext() {
        // Same fallback as the coupon actions: the item's context first, then the tracked current
        // activity.
        return mistItem != null ? ((Context) mistItem.getMistContext().context) : ActivityTracker.getInstance().getCurrentActivity();
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
