/*
 * Handles the "refreshShopHeaderOnResume" node event by passing the event map's "restaurant_id" to
 * ShopPopupHelper.markHeaderRefreshed.
 */
package me.ele.shopdetail.header.action;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.shopdetailv2.header.widget.navigator.ShopPopupHelper;

public class RefreshShopHeaderAction implements NodeAction {

    public static final String REFRESH_NAME = "refreshShopHeaderOnResume";


    @Override
    public void invoke(NodeEvent event, String eventName, Object param) {
        // Only map parameters on events that have a view are acted on.
        if (param != null && event.view != null) {
            if (param instanceof Map) {
                refreshHeader((Map<String, Object>) param);
            }
        }
    }

    private void refreshHeader(Map<String, Object> param) {
        // The value must be a String or absent; a missing key passes null, and any other type
        // throws ClassCastException.
        ShopPopupHelper.markHeaderRefreshed((String) param.get("restaurant_id"));
    }

    @Override
    public String name() {
        return REFRESH_NAME;
    }

}
