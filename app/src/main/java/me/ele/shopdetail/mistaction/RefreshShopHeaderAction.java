/*
 * Handles the Mist action refreshShopHeaderOnResume. When the event has a view and its value is a
 * Map, it reads restaurant_id and marks that shop's header as refreshed through ShopPopupHelper.
 * The class keeps no state between calls.
 */
package me.ele.shopdetail.mistaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.shopdetailv2.header.widget.navigator.ShopPopupHelper;

public class RefreshShopHeaderAction implements NodeAction {
    private static transient IpChange $ipChange;

    public final static String ACTION_NAME = "refreshShopHeaderOnResume";

    @Override
    public void invoke(NodeEvent nodeEvent, String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26063")) {
            ipChange.ipc$dispatch("26063", new Object[]{this, nodeEvent, name, value});
            return;
        }
        // Null or non-Map values and events without a view are ignored.
        if (value != null && nodeEvent.view != null && value instanceof Map) {
            Map params = (Map)value;
            refreshHeader(params);
        }
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26071")) {
            return (String) ipChange.ipc$dispatch("26071", new Object[]{this});
        }

        return ACTION_NAME;
    }

    private void refreshHeader(Map params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26076")) {
            ipChange.ipc$dispatch("26076", new Object[]{this, params});
            return;
        }
        // The cast needs a String entry; a non-String value throws ClassCastException, and a
        // missing key passes null on to markHeaderRefreshed.
        String shopId = (String) params.get("restaurant_id");
        ShopPopupHelper.markHeaderRefreshed(shopId);
    }
}
