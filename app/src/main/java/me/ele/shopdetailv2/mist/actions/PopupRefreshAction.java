/*
 * Ignores the event, args and params entirely and only dismisses the top popup page through
 * ShopPopupHelper.
 */
package me.ele.shopdetailv2.mist.actions;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.shopdetailv2.header.widget.navigator.ShopPopupHelper;

public class PopupRefreshAction implements NodeAction {
    @Override
    public void invoke(NodeEvent nodeEvent, String args, Object params) {
        ShopPopupHelper.dismissTopPage();
    }


    @Override
    public String name() {
        return "popupRefresh";
    }
}
