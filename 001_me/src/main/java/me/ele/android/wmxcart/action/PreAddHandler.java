/*
 * Handles the "preadd" action. It records tracking properties and checks restaurant_id. It then
 * turns the request into cart arguments (clear_cart, operating_entities, extra), which it returns
 * with restaurant_id through succeed. These keys match what AddDeleteHandler.applyCartRequest
 * reads. As a side effect, any cart transmit data found is merged and pushed to ServerCartClient
 * and CartManager before the arguments are returned.
 */
package me.ele.android.wmxcart.action;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.wmxcart.CartManager;
import me.ele.android.wmxcart.b.JsonUtils2;
import me.ele.android.wmxcart.service.CartService;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.ServerCartClient;
import me.ele.cart.util.CartTransitParser;
import me.ele.lxaas.action.BaseAction2;
import me.ele.lxaas.monitor.Logger2;
import me.ele.lxaas.model.ServiceInfo;

/**
 * 外卖购物车XAAS服务action: 预加车前置处理
 */
public class PreAddHandler extends BaseAction2 {

    public static final String ACTION_NAME = "preadd";
    private String unusedName;
    private String restaurantId;

    @Override
    public void handleData(String action, JSONObject data) {
        // logTrack
        String xaasFrom = data.getString("xaas_from");
        // Empty source and service names are tracked as "unknown".
        xaasFrom = TextUtils.isEmpty(xaasFrom) ? "unknown" : xaasFrom;
        String serviceName = data.getString("serviceName");
        serviceName = TextUtils.isEmpty(serviceName) ? "unknown" : serviceName;
        JSONObject params = new JSONObject();
        params.put("xaasFrom", xaasFrom);
        params.put("serviceName", serviceName);
        try {
            // The tracking values are URL-encoded as UTF-8 before being stored as a global
            // property. Tracking failures are ignored so they cannot stop the action.
            LTracker.updateGlobalProperty("xaas", URLEncoder.encode(params.toString(), "UTF-8"));
            UTTrackerUtil.trackClick((View) null, "enterXaaS");
        } catch (Exception e) {
        }
        restaurantId = data.getString("restaurant_id");
        // With no store id the action fails with "empty shopId" and tracks the failure.
        if (TextUtils.isEmpty(restaurantId)) {
            failWithoutMessage(ServiceInfo.builder().putParam("msg", "empty shopId").build());
            Logger2.trackResult(false, this, "restaurant_id");
            return;
        }
        JSONObject outParams = buildCartParams(data);
        succeed(ServiceInfo.builder()
                .putParam("restaurant_id", restaurantId)
                .putAllParams(outParams)
                .build());
        Logger2.trackResult(true, this, "");
    }

    private JSONObject buildCartParams(JSONObject data) {
        // These are read as boxed values, so missing keys stay null and are put into extra as they
        // are.
        Boolean pindan = data.getBoolean("pindan");
        Integer fromBizType = data.getInteger("from_business_type");
        boolean clearCart = false;
        JSONArray addFoodsArray = null;
        String operations = data.getString("cart_operations");
        // Without cart_operations, clear_cart stays false and operating_entities stays null.
        if (!TextUtils.isEmpty(operations)) {
            // 解析operation
            JSONObject operation = parseCartOperations(operations);
            clearCart = operation.getBooleanValue("clearCart");
            addFoodsArray = JsonUtils2.withPositiveSteps(operation.getJSONArray("addFoods"));
        }
        // cartTransit
        JSONObject cartTransit = new JSONObject();
        // For each transmit object the camelCase key is tried first and the snake_case key second.
        JSONObject shareTransit = data.getJSONObject("shareTransmit");
        if (shareTransit == null) {
            shareTransit = data.getJSONObject("share_transmit");
        }
        if (shareTransit != null) {
            cartTransit.putAll(shareTransit);
        }
        JSONObject trunkTransit = data.getJSONObject("cartTransmit");
        if (trunkTransit == null) {
            trunkTransit = data.getJSONObject("cart_transmit");
        }
        // The cart transmit is merged after the share transmit, so on a shared key the cart
        // transmit value wins.
        if (trunkTransit != null) {
            cartTransit.putAll(trunkTransit);
        }
        // The transmit data is pushed only when at least one transmit object had entries.
        if (!cartTransit.isEmpty()) {
            ServerCartClient.getInstance().updateCartTransmit(CartTransitParser.parseCartTransit(cartTransit.toString()));
            CartManager.getInstance().setCartData(cartTransit);
        }
        // extra
        JSONObject bizTransmit = data.getJSONObject("bizTransmit");
        if (bizTransmit == null) {
            bizTransmit = data.getJSONObject("biz_transmit");
        }
        //组装extra
        JSONObject extra = new JSONObject();
        // bizExt is built in layers: common params, then alscStoreId and the cart tag as
        // bizSceneGroupTag. bizTransmit entries come next and can replace any of those. bizTag is
        // put last, so it is always "quickBuy".
        Map<String, Object> bizExt = new HashMap<>();
        bizExt.putAll(CartService.getInstance().getCommonParams());
        String alscStoreId = data.getString("alsc_store_id");
        if (!TextUtils.isEmpty(alscStoreId)) {
            bizExt.put("alscStoreId", alscStoreId);
        }
        String cartTag = data.getString("cart_tag");
        if (!TextUtils.isEmpty(cartTag)) {
            bizExt.put("bizSceneGroupTag", cartTag);
        }

        if (null != bizTransmit) {
            for (String key : bizTransmit.keySet()) {
                bizExt.put(key, bizTransmit.get(key));
            }
        }
        bizExt.put("bizTag", "quickBuy");
        extra.put("bizExt", bizExt);
        extra.put("pindan", pindan);
        extra.put("businessType", fromBizType);
        // extra is new and holds neither flag here, so both lookups return null and both flags are
        // stored as true.
        Object forbiddenCartCookies = extra.get("__forbidden_cookies");
        extra.put("__forbidden_cookies", forbiddenCartCookies != null ? Boolean.parseBoolean(forbiddenCartCookies.toString()) : true);
        Object forbiddenCart = extra.get("__forbidden_native_cart");
        extra.put("__forbidden_native_cart", forbiddenCart != null ? Boolean.parseBoolean(forbiddenCart.toString()) : true);
        JSONObject args = new JSONObject();
        args.put("clear_cart", clearCart);
        args.put("operating_entities", addFoodsArray);
        args.put("extra", extra);
        return args;
    }

    /**
     * Every "new_specs" substring in the raw text, whether in a key or a value, becomes "specs"
     * before parsing. Empty input returns null.
     */
    private JSONObject parseCartOperations(String ops) {
        if (TextUtils.isEmpty(ops)) {
            return null;
        } else {
            JSONObject object = JSONObject.parseObject(ops.replaceAll("new_specs", "specs"));
            return JsonUtils2.toJSONObject(object);
        }
    }

    @Override
    public String getActionName() {
        return ACTION_NAME;
    }
}
