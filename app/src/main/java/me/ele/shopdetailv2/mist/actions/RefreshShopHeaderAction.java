/*
 * Reads restaurant_id from a Map params and marks that shop's header as refreshed in
 * ShopPopupHelper; events without a Map params or a view are ignored.
 */
package me.ele.shopdetailv2.mist.actions;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.shopdetailv2.header.widget.navigator.ShopPopupHelper;

public class RefreshShopHeaderAction implements NodeAction {

    public static final String REFRESH_ON_RESUME_NAME = "refreshShopHeaderOnResume";

    @Override
    public void invoke(NodeEvent nodeEvent, String args, Object params) {
        if (params == null || nodeEvent.view == null || !(params instanceof Map)) {
            return;
        }

        refreshHeader((Map) params);
    }

    private void refreshHeader(Map params) {
        // This key is snake_case, unlike the restaurantId key read by CouponExchangeAction. A
        // missing key passes null to markHeaderRefreshed.
        String restaurantId = (String) params.get("restaurant_id");
        ShopPopupHelper.markHeaderRefreshed(restaurantId);
    }


    @Override
    public String name() {
        return REFRESH_ON_RESUME_NAME;
    }

}
