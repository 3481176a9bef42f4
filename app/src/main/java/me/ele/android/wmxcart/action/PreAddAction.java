package me.ele.android.wmxcart.action;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.wmxcart.util.JsonUtils2;
import me.ele.android.wmxcart.service.CartService;
import me.ele.android.wmxcart.WMCartManager;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.ServerCartClient;
import me.ele.cart.util.CartTransitParser;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;

/**
 * Flow plugin that checks restaurant_id and turns the incoming extras into cart parameters for a
 * later add step. It fails only when restaurant_id is empty.
 */
public class PreAddAction extends BasePlugin {

    public static final String ACTION_NAME = "preadd";

    private String extraTag;
    private String restaurantId;



    @Override
    public void execute(String name, JSONObject extras) {
        String xaasFrom = extras.getString("xaas_from");
        // A missing xaas_from or serviceName is recorded as "unknown", so the tracking property
        // always has both keys.
        xaasFrom = TextUtils.isEmpty(xaasFrom)?"unknown":xaasFrom;
        String serviceName = extras.getString("serviceName");
        serviceName = !TextUtils.isEmpty(serviceName)?serviceName:"unknown";
        JSONObject updateMap=new JSONObject();
        updateMap.put("xaasFrom",xaasFrom);
        updateMap.put("serviceName",serviceName);
        try {
            // Tracking is best effort. Any exception from encoding or tracking is swallowed so it
            // cannot stop the cart flow.
            LTracker.updateGlobalProperty("xaas", URLEncoder.encode(updateMap.toString(),"UTF-8"));
            UTTrackerUtil.trackClick((View) null,"enterXaaS");
        } catch (Exception e) {
            //ignore
        }
        restaurantId = extras.getString("restaurant_id");

        if (TextUtils.isEmpty(restaurantId)) {
            fail(FlowContext.builder().putParam("msg", "empty shopId").build());
            XaasLogger.trackPlugin(false, this, "restaurant_id");
        } else {
            // buildCartParams also pushes transmit data into ServerCartClient and WMCartManager,
            // so it runs only for a valid restaurant_id.
            JSONObject specs = buildCartParams(extras);
            onSuccess(FlowContext.builder()
                    .putParam("restaurant_id", restaurantId)
                    .putAllParams(specs)
                    .build());
            XaasLogger.trackPlugin(true, this, "");
        }

    }

    /**
     * Returns clear_cart, operating_entities and extra, the keys AddDeleteAction reads. With empty
     * cart_operations, clear_cart is false and operating_entities is null.
     */
    private JSONObject buildCartParams(JSONObject extras) {
        Boolean pindan = extras.getBoolean("pindan");
        Integer fromBusinessType = extras.getInteger("from_business_type");
        String cartOperations = extras.getString("cart_operations");
        boolean clearCart = false;
        JSONArray addFoods = null;
        if (!TextUtils.isEmpty(cartOperations)) {
            JSONObject json = parseCartOperations(cartOperations);
            clearCart = json.getBooleanValue("clearCart");
            addFoods = json.getJSONArray("addFoods");
            addFoods = JsonUtils2.withPositiveSteps(addFoods);
        }

        JSONObject cartparams = new JSONObject();

        // The camelCase key wins; the snake_case key is read only when the camelCase one is
        // absent.
        JSONObject shareTransmit = extras.getJSONObject("shareTransmit");
        if (shareTransmit == null) {
            shareTransmit = extras.getJSONObject("share_transmit");
        }

        if(shareTransmit != null) {
            cartparams.putAll(shareTransmit);
        }

        JSONObject cartTransitObj = extras.getJSONObject("cartTransmit");
        if (cartTransitObj == null) {
            cartTransitObj = extras.getJSONObject("cart_transmit");
        }
        if (cartTransitObj != null) {
            // Putting cart transmit after share transmit means its value overwrites share transmit
            // on a duplicate key.
            cartparams.putAll(cartTransitObj);
        }
        // The cart transmit is updated only when at least one of the two objects had entries.
        if(!cartparams.isEmpty()){
            ServerCartClient.getInstance().updateCartTransmit(CartTransitParser.parseCartTransit(cartparams.toString()));
            WMCartManager.getInstance().setCartData(cartparams);
        }

        JSONObject bizTransmit = extras.getJSONObject("bizTransmit");
        if (bizTransmit == null) {
            bizTransmit = extras.getJSONObject("biz_transmit");
        }

        JSONObject cartMap = new JSONObject();
        Map<String, Object> bizExtParams = new HashMap<>();
        // Common params are added first, then store id and tag, then bizTransmit entries, each
        // overriding the earlier ones.
        bizExtParams.putAll(CartService.getInstance().getCommonParams());
        String alscStoreId = extras.getString("alsc_store_id");
        if (!TextUtils.isEmpty(alscStoreId)) {
            bizExtParams.put("alscStoreId", alscStoreId);
        }
        String cartTag = extras.getString("cart_tag");
        if(!TextUtils.isEmpty(cartTag)){
            bizExtParams.put("bizSceneGroupTag", cartTag);
        }

        if (bizTransmit != null) {
            for (String key : bizTransmit.keySet()) {
                bizExtParams.put(key, bizTransmit.get(key));
            }
        }


        // bizTag is set last, so it is always "quickBuy", even if bizTransmit carried its own.
        bizExtParams.put("bizTag", "quickBuy");
        cartMap.put("bizExt", bizExtParams);


        cartMap.put("pindan", pindan);
        cartMap.put("businessType", fromBusinessType);

        // Both flags default to true and are parsed through toString, so a Boolean or a
        // "true"/"false" string gives the same result. At this point cartMap holds only bizExt,
        // pindan and businessType.
        boolean __forbidden_cookies = true;
        Object obj = cartMap.get("__forbidden_cookies");
        if (obj != null) {
            __forbidden_cookies = Boolean.parseBoolean(obj.toString());
        }

        boolean __forbidden_native_cart = true;
        obj = cartMap.get("__forbidden_native_cart");
        if (obj != null) {
            __forbidden_native_cart = Boolean.parseBoolean(obj.toString());
        }

        cartMap.put("__forbidden_cookies", __forbidden_cookies);
        cartMap.put("__forbidden_native_cart", __forbidden_native_cart);


        JSONObject specs = new JSONObject();
        specs.put("clear_cart", clearCart);
        specs.put("operating_entities", addFoods);
        specs.put("extra", cartMap);
        return specs;
    }

    private JSONObject parseCartOperations(String cartOperations) {
        if (TextUtils.isEmpty(cartOperations)) {
            return null;
        }

        // replaceAll renames every occurrence, values included. For example, {"new_specs":[1]}
        // becomes {"specs":[1]}.
        String ret = cartOperations.replaceAll("new_specs", "specs");
        JSONObject json = JSONObject.parseObject(ret);
        return JsonUtils2.toJsonObject(json);
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
