/*
 * Opens a catering page for a restaurant, or fails the flow when catering is not allowed. The
 * plugin checks restaurant_id first. If can_catering is false, it fails with the remind object,
 * the toast and the SKU IDs taken from operating_entities. Otherwise it routes a filtered copy of
 * the params through CartRouter.openCatering and keeps the returned scheme in originalScheme.
 * Success is reported only later, when the tracked activity closes.
 */
package me.ele.android.wmxcart.action;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.android.wm_framework.utils.SlsEvent;
import me.ele.android.wmxcart.WMCartManager;
import me.ele.android.wmxcart.util.CartRouter;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;

public class CateringPlugin extends LifecycleCartPage {

    public static final String PLUGIN_NAME = "catering";

    private String restaurantId;

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

    @Override
    public void execute(String name, JSONObject params) {
        // Stored in a field so that it outlives this call; a missing key and an empty string both
        // take the failure branch below.
        restaurantId = params.getString("restaurant_id");
        if (TextUtils.isEmpty(restaurantId)) {
            fail(FlowContext.builder().putParam("errorWithDomain", WMCartManager.DOMAIN).setCode(WMCartManager.ERROR_PARAM).putParam("toast", "参数异常").build());
            XaasLogger.trackPlugin(false, this, "restaurant_id");
            return;
        }
        XaasLogger.trackPlugin(true, this, "");
        // Defaults to allowed. A missing key leaves it true, and so does a value that getBoolean
        // cannot convert, because the exception is swallowed.
        boolean canCatering = true;
        try {
            if (params.containsKey("can_catering")) {
                canCatering = params.getBoolean("can_catering");
            }
        } catch (Exception e) {
        }

        if (!canCatering) {
            String toast = params.getString("toast");
            JSONObject remind = params.getJSONObject("remind");
            JSONArray operatingEntities = params.getJSONArray("operating_entities");
            // Stays null when operating_entities is absent or empty, so delete_skuIds is then put
            // as null rather than as an empty array.
            JSONArray deleteSkuIds = null;
            if (operatingEntities != null && operatingEntities.size() > 0) {
                deleteSkuIds = new JSONArray();
                for (int i = 0; i < operatingEntities.size(); i++) {
                    JSONObject obj = operatingEntities.getJSONObject(i);
                    // Entries that are null or have no skuId key are skipped, and each skuId value
                    // is added as it is. For example, [{"skuId":1},{},{"skuId":2}] gives [1,2].
                    if (obj != null && obj.containsKey("skuId")) {
                        deleteSkuIds.add(obj.get("skuId"));
                    }
                }
            }
            fail(FlowContext.builder().putParam("errorWithDomain", WMCartManager.DOMAIN).setCode(WMCartManager.ERROR_PARAM).putParam("remind", remind).putParam("toast", toast)
                    .putParam("delete_skuIds", deleteSkuIds).build());
        } else {
            // Works on a copy so that the keys removed below do not alter the caller's params.
            // cart_result is only a control flag and is not forwarded.
            JSONObject params2 = new JSONObject();
            params2.putAll(params);
            params2.remove("cart_result");
            boolean cartResult = true;
            if (params.containsKey("cart_result")) {
                cartResult = params.getBoolean("cart_result");
            }
            if (cartResult) {
                JSONObject cartOperations = params2.getJSONObject("cart_operations");
                if (cartOperations != null) {
                    Boolean clearCart = cartOperations.getBoolean("clear_cart");
                    // Only an explicit true keeps cart_operations. For example,
                    // {"clear_cart":true} forwards it and logs success 1, while a missing or false
                    // value strips it together with alsc_store_id and logs code clear_cart:false
                    // with the full params.
                    if (clearCart == null || clearCart == Boolean.FALSE) {
                        params2.remove("cart_operations");
                        params2.remove("alsc_store_id");

                        // sls
                        SlsEvent.builder().topic("WMCART").value(0L).put("success", "0")
                                .put("api", "WMXaaSPluginCatering")
                                .put("code", "clear_cart:false").extra(params).build().send();

                    } else {
                        // sls
                        SlsEvent.builder().topic("WMCART").value(1L).put("success", "1")
                                .put("api", "WMXaaSPluginCatering").build().send();
                    }
                }
            }
            originalScheme = CartRouter.openCatering(getAppContext(), params2);
        }
    }

    @Override
    protected void onTrackedActivityClosed(@NonNull Activity activity) {
        // This is where the flow completes successfully after a catering launch, with a context
        // built from null.
        onSuccess(new FlowContext(null));
    }
}
