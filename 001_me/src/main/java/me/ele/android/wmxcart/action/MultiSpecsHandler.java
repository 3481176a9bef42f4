/*
 * Opens the SKU selection panel for a multi-spec item and turns the user's choice into the
 * action's result. execute checks restaurant_id and takes only the first entry of
 * operating_entities. It passes the input through as success when there is no entry or no
 * multiSpec object. Otherwise it copies multiSpec fields and theme settings into SkuPanelParams
 * and attaches a listener: a selection succeeds with the chosen cart data, and closing the panel
 * without one fails with error -10000. The hasSelected field links the two callbacks.
 */
package me.ele.android.wmxcart.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.cartv2.SkuPanelActivity;
import me.ele.cartv2.event.SelectFoodEvent;
import me.ele.lxaas.action.BaseAction2;
import me.ele.lxaas.log.Logger2;
import me.ele.lxaas.model.ServiceInfo;

public class MultiSpecsHandler extends BaseAction2 {

    public static final String MULTISPECS = "multispecs";

    @Override
    public String getName() {
        return MULTISPECS;
    }

    /**
     * Set by onSelectFood and read by onFinish to decide whether closing the panel should report a
     * failure.
     */
    private boolean hasSelected = false;

    @Override
    public void execute(String actionName, final JSONObject transferParams) {
        String restaurantId = transferParams.getString("restaurant_id");
        if (TextUtils.isEmpty(restaurantId)) {
            failWithoutMessage(ServiceInfo.builder().errorDomain("com.wm.xaas").errorCode(-9999).build());
            Logger2.log(false, this, "restaurant_id");
            return;
        }

        JSONArray operatingEntities = transferParams.getJSONArray("operating_entities");
        if (operatingEntities == null || operatingEntities.isEmpty()) {
            succeed(new ServiceInfo(transferParams));
            return;
        }

        Object entity = operatingEntities.get(0);
        JSONObject multiSpecObj = null;
        if (entity instanceof JSONObject) {
            multiSpecObj = ((JSONObject) entity).getJSONObject("multiSpec");
        }
        if (multiSpecObj == null) {
            succeed(new ServiceInfo(transferParams));
            return;
        }

        JSONArray skuIdsObj = multiSpecObj.getJSONArray("skuIds");
        Boolean forbiddenTheme = transferParams.getBoolean("forbidden_theme");
        // getBoolean can return null when the key is absent, so it is checked before unboxing;
        // null and false both mean not forbidden.
        boolean isForbidden = forbiddenTheme != null && forbiddenTheme;

        boolean disableCounter = multiSpecObj.getBooleanValue("hiddenQuantity");
        String itemId = multiSpecObj.getString("itemId");
        String actionContent = multiSpecObj.getString("actionContent");
        JSONObject commodityDict = multiSpecObj.getJSONObject("commodityDict");
        String comeFrom = multiSpecObj.getString("comeFrom");
        String themeColor = transferParams.getString("theme_color");
        String tag = multiSpecObj.getString("tag");

        // build sku param
        SkuPanelActivity.SkuPanelParams skuPanelParams = new SkuPanelActivity.SkuPanelParams();
        skuPanelParams.disableCounter = disableCounter;
        skuPanelParams.itemId = itemId;
        skuPanelParams.restaurantId = restaurantId;
        skuPanelParams.actionContent = actionContent;
        skuPanelParams.commodityDict = commodityDict;
        skuPanelParams.comeFrom = comeFrom;
        skuPanelParams.tag = tag;
        skuPanelParams.transferParams = transferParams;

        skuPanelParams.skuPanelActivityListener = new SkuPanelActivity.SelectFoodListener() {
            @Override
            public void onSelectFood(SelectFoodEvent event) {
                JSONObject result = new JSONObject();

                JSONArray jsonArray = new JSONArray();
                // The selected cart data is wrapped in a one-element array so the result keeps the
                // same operating_entities shape as the input.
                jsonArray.add(event.getCartData());

                result.put("operating_entities", jsonArray);
                result.put("url", event.getUrl());
                succeed(new ServiceInfo(result));
                hasSelected = true;
            }

            @Override
            public void onFinish() {
                // Runs the interface's default onFinish first; a panel closed after a selection
                // has already succeeded and reports nothing more.
                SkuPanelActivity.SelectFoodListener.super.onFinish();
                if (!hasSelected) {
                    ServiceInfo cartSyncInfo = ServiceInfo.builder().errorDomain("com.wm.xaas").errorCode(-10000).build();
                    failWithoutMessage(cartSyncInfo);
                }
            }
        };

        List<String> skuIds = new ArrayList<>();
        if (skuIdsObj != null) {
            // Copies each sku id as a string; a missing skuIds array leaves the list empty rather
            // than null.
            for (int i = 0; i < skuIdsObj.size(); i++) {
                skuIds.add(skuIdsObj.getString(i));
            }
        }
        skuPanelParams.skuIds = skuIds;

        // The default theme is used only when theming is allowed and no colour is given. For
        // example, forbidden false with an empty theme_color sets useTheme to true, while any
        // non-empty colour leaves it unchanged and is passed in a themeColor object instead.
        if (!isForbidden && TextUtils.isEmpty(themeColor)) {
            skuPanelParams.useTheme = true;
        }
        skuPanelParams.forbiddenTheme = isForbidden;
        if (!TextUtils.isEmpty(themeColor)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("themeColor", themeColor);
            skuPanelParams.themeColor = jsonObject;
        }
        skuPanelParams.replaceSku = multiSpecObj.getJSONObject("replace");
        skuPanelParams.requestCode = skuPanelParams.hashCode();

        Context context = getContext();
        // Falls back to the activity reported by ActivityTracker when the action's context is not
        // itself an Activity.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityTracker.getInstance2().getCurrentActivity();
        // 打开sku面板
        SkuPanelActivity.start(activity, skuPanelParams);
    }
}
