/*
 * Handles a catering request for one restaurant: it checks restaurant_id, refuses when
 * can_catering is false, and otherwise copies the arguments into a cart result that CateringRouter
 * routes. When refused, the error carries the toast, the remind payload and the skuIds of the
 * blocked items. The routed scheme is stored in the inherited scheme field rather than dispatched
 * here. Success is reported only from complete(), never from execute itself, while every refusal
 * ends with a com.wm.xaas Result2 and code -9999.
 */
package me.ele.android.wmxcart.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.android.wm_framework.utils.SlsTrackEvent;
import me.ele.android.wmxaas.log.Logger2;
import me.ele.android.wmxaas.model.Result2;
import me.ele.android.wmxcart.util.CateringRouter;

public class CateringAction extends LifecyclePage {

    public static final String ACTION_NAME = "catering";

    private String restaurantId;

    @Override
    public void execute(String action, JSONObject args) {
        restaurantId = args.getString("restaurant_id");

        // A null or empty id stops the action before any other argument is read, and Logger2 is
        // given status 0 with the missing key name.
        if (TextUtils.isEmpty(restaurantId)) {
            onError(Result2.newBuilder().withType("com.wm.xaas").withCode(-9999).putData("toast", "参数异常").build());
            Logger2.report(0, "缺少必传参数", "restaurant_id");
            return;
        } else {
            Logger2.report(1, "", "");
        }

        // A missing flag means catering is allowed
        boolean canCatering = args.containsKey("can_catering") ? args.getBoolean("can_catering") : true;
        if (!canCatering) {
            String toast = args.getString("toast");
            JSONObject remind = args.getJSONObject("remind");
            JSONArray operating_entities = args.getJSONArray("operating_entities");
            JSONArray skuIds = null;
            // Collects each operating entity's skuId so the caller can delete those items; entries
            // without skuId are skipped, and with no entities delete_skuIds stays null rather than
            // an empty array. Example: [{skuId:1},{name:x}] gives [1].
            if (operating_entities != null && operating_entities.size() > 0) {
                skuIds = new JSONArray();
                for (int i = 0; i < operating_entities.size(); i++) {
                    JSONObject object = operating_entities.getJSONObject(i);
                    if (object != null && object.containsKey("skuId")) {
                        skuIds.add(object.get("skuId"));
                    }
                }
            }
            onError(Result2.newBuilder().withType("com.wm.xaas")
                    .withCode(-9999)
                    .putData("remind", remind)
                    .putData("toast", toast)
                    .putData("delete_skuIds", skuIds).build());
            return;
        }

        // Works on a top-level copy, so the removals below leave args untouched; cart_result is a
        // status flag for this action, not data for the router.
        JSONObject cartResult = new JSONObject();
        cartResult.putAll(args);
        cartResult.remove("cart_result");

        // A missing cart_result counts as success, matching the can_catering default.
        boolean success = args.containsKey("cart_result") ? args.getBoolean("cart_result") : true;
        if (success) {
            JSONObject cartOperations = cartResult.getJSONObject("cart_operations");
            if (cartOperations != null) {
                Boolean clearCart = cartOperations.getBoolean("clear_cart");
                // Only a non-null, non-false clear_cart keeps cart_operations and alsc_store_id in
                // the routed data and logs a success event; null or false strips both keys and
                // logs a failure event carrying all original args.
                if (clearCart != null && clearCart != Boolean.FALSE) {
                    SlsTrackEvent.builder().setModule("WMCART").setValue(1L).addArg("success", "1").addArg("api", "WMXaaSPluginCatering").build().send();
                } else {
                    cartResult.remove("cart_operations");
                    cartResult.remove("alsc_store_id");
                    SlsTrackEvent.builder().setModule("WMCART").setValue(0L).addArg("success", "0").addArg("api", "WMXaaSPluginCatering")
                            .addArg("code", "clear_cart:false").addArgs(args).build().send();
                }
            }
        }

        scheme = CateringRouter.routeCartResult(getAppContext(), restaurantId, cartResult);
    }

    @Override
    protected void complete() {
        // Success carries no data; the routed scheme is not part of the result.
        onSuccess(new Result2(null));
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
