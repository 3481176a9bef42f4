/*
 * Handles the wm_sku_panel route by reading the panel's string and boolean parameters from the
 * router request, turning the JSON-encoded ones into fastjson objects, and opening
 * SkuPanelActivity with them. All parsing happens before the params object is filled, so the
 * activity opens only when no unguarded parse throws.
 */
package me.ele.cartv2.route;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import me.ele.cartv2.SkuPanelActivity;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.wm.utils.ApiMonitorLogger;

@Route
@RouteAlias(value = "eleme://wm_sku_panel")
public class SkuPanelRouteHandler implements Action3 {
    @Override
    public void execute(Request2 request) throws Exception {

        String restaurantId = request.getString("restaurantId");
        String itemId = request.getString("itemId");
        String themeColor = request.getString("themeColor");
        String multiSpecDict = request.getString("multiSpecDict");
        boolean hiddenQuantity = request.getBoolean("hiddenQuantity", false);
        String actionContent = request.getString("actionContent");
        String comeFrom = request.getString("comeFrom");
        String extraDict = request.getString("extraDict");
        String cartTag = request.getString("cart_tag");
        String skuIdJsonArr = request.getString("skuIds");

        // themeColorObj stays null when the parameter is empty or not valid JSON, so the panel
        // gets null instead of the route failing.
        JSONObject themeColorObj = null;
        if (!TextUtils.isEmpty(themeColor)) {
            try {
                themeColorObj = JSONObject.parseObject(themeColor);
            } catch (Exception e) {
                // malformed theme color is ignored
            }
        }

        // Each element is kept through toString, so "[\"a\",7]" yields ["a","7"]; if parsing or an
        // element fails, the error is logged and skuIds keeps whatever was added before, possibly
        // nothing.
        ArrayList<String> skuIds = new ArrayList<>();
        if (!TextUtils.isEmpty(skuIdJsonArr)) {
            try {
                JSONArray jsonArray = JSONObject.parseArray(skuIdJsonArr);
                if (jsonArray != null) {
                    for (Object o : jsonArray) {
                        skuIds.add(o.toString());
                    }
                }
            }catch (Exception e){
                ApiMonitorLogger.logLogicException("skuId",e);

            }
        }

        Context context = request.getContext();


        SkuPanelActivity.SkuPanelParams params = new SkuPanelActivity.SkuPanelParams();
        params.itemId = itemId;
        params.restaurantId = restaurantId;

        params.skuIds = skuIds;
        params.actionContent = actionContent;
        params.themeColor = themeColorObj;
        params.requestCode = -1;

        // Unlike themeColor and skuIds, this parse is unguarded, so malformed multiSpecDict JSON
        // leaves execute as an exception and no panel opens.
        params.commodityDict = JSONObject.parseObject(multiSpecDict);
        params.disableCounter = hiddenQuantity;
        params.scheme = null;
        params.cartTag = cartTag;
        // extraDict is parsed only when non-empty; malformed JSON here also throws out of execute.
        if (!TextUtils.isEmpty(extraDict)) {
            params.extraDict = JSONObject.parseObject(extraDict);
        }
        params.comeFrom = comeFrom;
        SkuPanelActivity.open(context, params);
    }
}
