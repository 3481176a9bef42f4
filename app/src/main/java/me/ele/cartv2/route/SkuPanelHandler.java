/*
 * Handles router requests that open the SKU panel. It reads the request's string parameters,
 * parses the JSON ones, copies them into SkuPanelParams, and opens SkuPanelActivity with the
 * request's context. Theme colour and SKU ids are parsed inside catches, so bad input for them
 * still opens the panel. The spec and extra dictionaries are parsed without a catch.
 */
package me.ele.cartv2.route;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;

import me.ele.cartv2.SkuPanelActivity;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.wm.utils.WmMonitorUtils;

@Route
@RouterAlias(value = "eleme://wm_sku_panel")
public class SkuPanelHandler implements Executor2 {
    // Instant-run patch hook; when supported, calls are dispatched to the patch
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27202")) {
            change.ipc$dispatch("27202", new Object[]{this, request});
            return;
        }
        String restaurantId = request.getString("restaurantId");
        String itemId = request.getString("itemId");
        String themeColor = request.getString("themeColor");
        String multiSpecDict = request.getString("multiSpecDict");
        // Reads hiddenQuantity, which defaults to false when it is absent, and stores it as
        // disableCounter.
        boolean disableCounter = request.getBoolean("hiddenQuantity", false);
        String actionContent = request.getString("actionContent");
        String comeFrom = request.getString("comeFrom");
        String extraDict = request.getString("extraDict");
        String cartTag = request.getString("cart_tag");
        String skuIdsStr = request.getString("skuIds");
        // The theme stays null when themeColor is empty or cannot be parsed.
        JSONObject theme = null;
        if (!TextUtils.isEmpty(themeColor)) {
            try {
                theme = JSONObject.parseObject(themeColor);
            } catch (Exception e) {
                // an unparsable theme leaves the default theme
            }
        }

        // The list is never null. It is empty when skuIds is missing or empty. Each element
        // becomes its toString form, so [101,"a"] yields "101" and "a".
        ArrayList<String> skuIds = new ArrayList<>();

        if (!TextUtils.isEmpty(skuIdsStr)) {
            try {
                JSONArray skuIdArray = JSONObject.parseArray(skuIdsStr);
                if (skuIdArray != null) {
                    Iterator iterator = skuIdArray.iterator();
                    while (iterator.hasNext()) {
                        skuIds.add(iterator.next().toString());
                    }
                }
            } catch (Exception e) {
                // The error is logged and the panel still opens. The list keeps any ids added
                // before the failure.
                WmMonitorUtils.logLogicMonitorError("skuId", e);
            }
        }

        Context context = request.getContext();
        SkuPanelActivity.SkuPanelParams params = new SkuPanelActivity.SkuPanelParams();
        params.itemId = itemId;
        params.restaurantId = restaurantId;
        params.skuIds = skuIds;
        params.actionContent = actionContent;
        params.themeColor = theme;
        params.requestCode = -1;
        // There is no emptiness check and no catch here. A parse failure leaves execute before the
        // activity opens.
        params.commodityDict = JSONObject.parseObject(multiSpecDict);
        params.disableCounter = disableCounter;
        params.scheme = null;
        params.cartTag = cartTag;
        // An empty extraDict leaves the field at its default.
        if (!TextUtils.isEmpty(extraDict)) {
            params.extraDict = JSONObject.parseObject(extraDict);
        }
        params.comeFrom = comeFrom;
        SkuPanelActivity.open(context, params);
    }
}
