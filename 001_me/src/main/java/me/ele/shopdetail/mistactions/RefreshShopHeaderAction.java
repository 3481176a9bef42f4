/*
 * Handles the "refreshShopHeaderOnResume" Mist node action by setting the header refresh flag for
 * the restaurant id found in the Map argument.
 */
package me.ele.shopdetail.mistactions;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.shopdetailv2.header.widget.navigator.ShopHeaderAnchorUtils;

public class RefreshShopHeaderAction implements NodeAction {
    static {
        ReportUtil.addClassCallTime(-1772026813);
        ReportUtil.addClassCallTime(847467809);
    }

    public static final String ACTION_NAME = "refreshShopHeaderOnResume";

    @Override
    public void invoke(NodeEvent event, String s, Object o) {
        if (o != null && event.view != null) {
            if (o instanceof Map) {
                refreshHeader((Map) o);
            }
        }
    }

    private void refreshHeader(Map map) {
        // Reads the key "restaurant_id", unlike the "restaurantID" key of the coupon actions; a
        // missing key passes null, and a non-String value throws ClassCastException.
        ShopHeaderAnchorUtils.setRefreshFlag((String) map.get("restaurant_id"));
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
