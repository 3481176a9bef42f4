/*
 * Opens the multi-spec SKU picker for the first operating entity and turns the user's choice into
 * the flow's result. execute checks restaurant_id, returns success early when there is no spec
 * data, and copies the multiSpec fields and theme settings into SkuPanelParams. It then opens
 * SkuPanelActivity with a listener, which reports success on a selection or fails with -10000 on a
 * dismissal without one.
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
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;

/**
 * 多规格弹窗
 */
public class MultiSpecsAction extends BasePlugin {
    public static final String EVENT_MULTISPECS = "multispecs";
    //用户选择了规格后置位，弹窗关闭时不再回调失败
    private boolean selectionMade = false;

    @Override
    public void execute(String eventName, final JSONObject transferParams) {

        String restaurantId = transferParams.getString("restaurant_id");
        // A missing or empty restaurant_id fails with code -9999 and logs the key as a failed
        // plugin track.
        if(TextUtils.isEmpty(restaurantId)) {
            FlowContext fc = FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-9999).build();
            fail(fc);
            XaasLogger.trackPlugin(false, this,"restaurant_id");
            return;
        }

        final JSONArray operations = transferParams.getJSONArray("operating_entities");
        if (operations == null || operations.isEmpty()) {
            onSuccess(new FlowContext(transferParams));
            return;
        }

        // Only the first operating entity is read. A non-JSONObject entry leaves multispecs null,
        // which is then treated as no spec data.
        Object item = operations.get(0);
        JSONObject multispecs = null;
        if (item instanceof JSONObject) {
            multispecs = ((JSONObject) item).getJSONObject("multiSpec");
        }

        //规格数据为空时直接成功返回
        if (multispecs == null) {
            onSuccess(new FlowContext(transferParams));
            return;
        }

        final JSONArray skus = multispecs.getJSONArray("skuIds");
        // Boolean.TRUE.equals treats an absent or null forbidden_theme as false.
        final boolean forbiddenTheme = Boolean.TRUE.equals(transferParams.getBoolean("forbidden_theme"));
        boolean disableCounter = multispecs.getBooleanValue("hiddenQuantity");
        String itemId = multispecs.getString("itemId");
        String actionContent = multispecs.getString("actionContent");
        JSONObject commodityDict = multispecs.getJSONObject("commodityDict");
        String comeFrom = multispecs.getString("comeFrom");
        String themeColor = transferParams.getString("theme_color");
        String tag = multispecs.getString("tag");

        SkuPanelActivity.SkuPanelParams params = new SkuPanelActivity.SkuPanelParams();

        params.disableCounter = disableCounter;
        params.itemId = itemId;
        params.restaurantId = restaurantId;
        params.actionContent = actionContent;
        params.commodityDict = commodityDict;
        params.comeFrom = comeFrom;
        params.tag = tag;
        params.transferParams = transferParams;
        params.skuPanelActivityListener = new SkuPanelActivity.SkuPanelListener() {

            @Override
            public void onSelect(SelectFoodEvent event) {
                JSONObject result = new JSONObject();
                JSONArray array = new JSONArray();
                // The result wraps the selected cart data as the only entry of operating_entities,
                // together with the event's url.
                array.add(event.getCartData());
                result.put("operating_entities", array);
                result.put("url", event.getUrl());
                onSuccess(new FlowContext(result));
                // Setting the flag means the dismissal that follows a selection does not also
                // report a failure.
                selectionMade = true;
            }

            @Override
            public void onDismiss() {
                SkuPanelActivity.SkuPanelListener.super.onDismiss();
                if (selectionMade) {
                    return;
                }
                FlowContext c = FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-10000).build();
                fail(c);
            }
        };
        List<String> list = new ArrayList<>();
        // If skuIds is missing, the panel receives an empty list rather than null.
        if (skus != null) {
            for (int i = 0; i < skus.size(); i++) {
                list.add(skus.getString(i));
            }
        }
        params.skuIds = list;

        // The default theme applies only when the theme is not forbidden and no theme_color was
        // given. For example, with forbidden_theme absent and theme_color empty, useTheme becomes
        // true. With theme_color set, it stays false and themeColor is filled in below.
        if (!forbiddenTheme && TextUtils.isEmpty(themeColor)) {
            params.useTheme = true;
        }

        params.forbiddenTheme = forbiddenTheme;


        if (!TextUtils.isEmpty(themeColor)) {
            JSONObject json = new JSONObject();
            json.put("themeColor", themeColor);
            params.themeColor = json;
        }

        params.replaceSku = multispecs.getJSONObject("replace");
        // The request code comes from the params object's own hashCode.
        params.requestCode = params.hashCode();

        Context context = getContext();
        // If the plugin's context is not an Activity, the current foreground activity from
        // ActivityTracker is used to open the panel.
        if (!(context instanceof Activity)) {
            context = ActivityTracker.getInstance().getCurrentActivity();
        }
        SkuPanelActivity.open(context, params);
    }

    @Override
    public String getName() {
        return EVENT_MULTISPECS;
    }
}
