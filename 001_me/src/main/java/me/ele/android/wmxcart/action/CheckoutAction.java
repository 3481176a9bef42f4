/*
 * Starts checkout for a restaurant by opening the checkout URL from CartManager's shop result. It
 * merges shareTransmit and cartTransmit into one object, and a non-empty merge hands CartManager
 * null records before the shop result is read. The URL is dispatched when the shop result has
 * records and no pending action, or whenever can_catering is false, after appendCartTransmit may
 * add a cartTransmit query parameter. A missing restaurant_id fails with -9999 in an
 * errorWithDomain/userInfo shaped result; any other refusal fails with -9996.
 */
package me.ele.android.wmxcart.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.android.wmxaas.log.Logger2;
import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.android.wmxaas.model.Result2;
import me.ele.android.wmxcart.CartManager;
import me.ele.android.wmxcart.service.WMCartServiceResult;
import me.ele.base.utils.SchemeDispatcher;

public class CheckoutAction extends BasePlugin {
    private String restaurantId;

    public static final String ACTION_NAME = "checkout";

    @Override
    public void execute(String action, JSONObject args) {
        this.restaurantId = args.getString("restaurant_id");
        boolean canCatering = args.containsKey("can_catering") ? args.getBoolean("can_catering") : true;
        int errorCode;
        if (TextUtils.isEmpty(this.restaurantId)) {
            errorCode = -9999;
            onError(Result2.newBuilder().putData("errorWithDomain", "com.wm.xaas")
                    .putData("code", errorCode)
                    .putNestedData("userInfo", "toast", "数据异常")
                    .build());
            Logger2.report(0, "缺少必传参数", "restaurant_id");
            return;
        } else {
            Logger2.report(1, "", "");
        }

        // Merge order matters: putAll overwrites, so a key present in both sources takes the
        // cartTransmit value.
        JSONObject transmitObject = new JSONObject();
        JSONObject shareTransmit = args.getJSONObject("shareTransmit");
        if (shareTransmit != null) {
            transmitObject.putAll(shareTransmit);
        }
        JSONObject cartTransmit = args.getJSONObject("cartTransmit");
        if (cartTransmit != null) {
            transmitObject.putAll(cartTransmit);
        }

        if (!transmitObject.isEmpty()) {
            // Runs before getShopResult, so the shop result below is read after CartManager has
            // received null records.
            CartManager.getInstance().setRecords((JSONArray) null);
        }

        WMCartServiceResult wmCartServiceResult = CartManager.getInstance().getShopResult(this.restaurantId);
        // A pending cart action or an empty cart blocks direct checkout
        boolean shouldContinue = true;
        if (wmCartServiceResult.hasAction() || !wmCartServiceResult.hasRecords()) {
            shouldContinue = false;
        }

        int errorCode1;
        String url = wmCartServiceResult.getCheckoutUrl();
        // can_catering false bypasses the cart checks, so an empty cart still opens the URL, while
        // an empty URL always fails. Example: hasAction true with can_catering true gives -9996
        // even when a URL exists.
        if (!TextUtils.isEmpty(url) && (shouldContinue || !canCatering)) {
            url = appendCartTransmit(args, transmitObject, url);
            SchemeDispatcher.dispatchUrl(getContext(), url);

            onSuccess(new Result2(null));
        } else {
            errorCode1 = -9996;
            JSONObject remind = null;
            // remind is sent only when the cart checks passed, meaning the refusal came from a
            // missing URL; the JSON round trip turns the model into a JSONObject.
            if (shouldContinue && wmCartServiceResult.getRemind() != null) {
                String jsonString = JSON.toJSONString(wmCartServiceResult.getRemind());
                remind = JSON.parseObject(jsonString);
            }

            onError(Result2.newBuilder().withType("com.wm.xaas")
                    .withCode(errorCode1)
                    .putData("remind", remind)
                    .build());
        }

    }

    /**
     * Returns the URL unchanged unless args holds a cartTransmitToBooking object; in that case
     * that object's JSON text is appended after an ampersand, so the URL is expected to carry a
     * query string already.
     */
    private String appendCartTransmit(JSONObject args, JSONObject cartTransmit, String schemeUrl) {
        if (args == null) {
            return schemeUrl;
        }
        JSONObject requestTransmit = args.getJSONObject("cartTransmitToBooking");
        if (requestTransmit != null) {
            String string = requestTransmit.toJSONString();
            if (TextUtils.isEmpty(string)) {
                String subsubchannel = "subsubchannel";
                String subchannel = "subchannel";
                // In this branch subsubchannel takes priority over subchannel; the old value from
                // the merged transmit object, or a default marker when that object lacks the key,
                // is replaced in the URL by the requested value.
                if (requestTransmit.containsKey(subsubchannel)) {
                    if (cartTransmit.containsKey(subsubchannel)) {
                        schemeUrl = schemeUrl.replaceAll(cartTransmit.getString(subsubchannel), requestTransmit.getString(subsubchannel));
                    } else {
                        schemeUrl = schemeUrl.replaceAll("android.default.default", requestTransmit.getString(subsubchannel));
                    }
                } else if (requestTransmit.containsKey(subchannel)) {
                    if (cartTransmit.containsKey(subchannel)) {
                        schemeUrl = schemeUrl.replaceAll(cartTransmit.getString(subchannel), requestTransmit.getString(subchannel));
                    } else {
                        schemeUrl = schemeUrl.replaceAll("android.default", requestTransmit.getString(subchannel));
                    }
                }
            }
            // The parameter carries cartTransmitToBooking, not the merged transmit object passed
            // in.
            schemeUrl = schemeUrl + "&cartTransmit=" + string;
        }
        return schemeUrl;
    }


    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
