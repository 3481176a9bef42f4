/*
 * Decides between opening checkout directly and asking the caller to show a reminder. The plugin
 * accepts cartResult either as a JSON object or as a JSON string. It merges the share and cart
 * transmit data, and when any exists it clears the server transmit and the cached cart data. It
 * dispatches the checkout URL from pageExt.bizData.checkout only when no reminder is needed or
 * catering is disabled. In every other case it ends with ERROR_REMIND and the checkout remind
 * object.
 */
package me.ele.android.wmxcart.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.cart.ServerCartClient;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.android.wmxcart.WMCartManager;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;

public class CheckoutPlugin extends BasePlugin {

    public static final String PLUGIN_NAME = "checkout";

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

    @Override
    public void execute(String name, JSONObject params) {
        if (TextUtils.isEmpty(params.getString("restaurant_id"))) {
            onError(FlowContext.builder().putParam("errorWithDomain", WMCartManager.DOMAIN).putParam("code", WMCartManager.ERROR_PARAM).putNested("userInfo", "toast", "数据异常").build(),
                    "restaurant_id is null");
            XaasLogger.trackPlugin(false, this, "restaurant_id");
            return;
        }

        JSONObject cartResult = null;
        // Values of other types, and strings that fail to parse, leave cartResult null and end in
        // the error below.
        Object cartResultObj = params.get("cartResult");
        if (cartResultObj instanceof JSONObject) {
            cartResult = (JSONObject) cartResultObj;
        } else if (cartResultObj instanceof String){
            try {
                cartResult = JSONObject.parseObject(cartResultObj.toString());
            } catch (Exception e) {

            }
        }
        if (cartResult == null) {
            onError(FlowContext.builder().putParam("errorWithDomain", WMCartManager.DOMAIN).putParam("code", WMCartManager.ERROR_PARAM).putNested("userInfo", "toast", "数据异常").build(),
                    "cartResult is null");
            return;
        }

        XaasLogger.trackPlugin(true, this, "");

        // Defaults to true when the key is missing or unreadable, because the exception is
        // swallowed.
        boolean canCatering = true;
        try {
            if (params.containsKey("can_catering")) {
                canCatering = params.getBoolean("can_catering");
            }
        } catch (Exception e) {
        }

        JSONObject transmit = new JSONObject();
        // The camelCase key is tried first, and the snake_case key is read only when it is absent
        // or null.
        JSONObject shareTransmit = params.getJSONObject("shareTransmit");
        if (shareTransmit == null) {
            shareTransmit = params.getJSONObject("share_transmit");
        }
        if (shareTransmit != null) {
            transmit.putAll(shareTransmit);
        }
        JSONObject cartTransmit = params.getJSONObject("cartTransmit");
        if (cartTransmit == null) {
            cartTransmit = params.getJSONObject("cart_transmit");
        }
        if (cartTransmit != null) {
            // Merged after shareTransmit, so a cart transmit value overwrites a share transmit
            // value with the same key.
            transmit.putAll(cartTransmit);
        }
        // An empty or absent transmit in both sources leaves the server transmit and the cached
        // cart data untouched.
        if (!transmit.isEmpty()) {
            ServerCartClient.getInstance().clearCartTransmit();
            WMCartManager.getInstance().setCartData(null);
        }

        boolean isValuateActioned = CartV2ResponseData.hasValidAction(cartResult);
        JSONObject bizData = cartResult.getJSONObject("bizData");
        boolean hasRecords = false;
        if (bizData != null) {
            JSONArray records = bizData.getJSONArray("records");
            hasRecords = records != null && !records.isEmpty();
        }
        // A reminder is needed when CartV2ResponseData.hasValidAction reports an action, or when
        // bizData.records is missing or empty.
        boolean needRemind = isValuateActioned || !hasRecords;

        JSONObject remind = null;
        JSONObject pageExt = cartResult.getJSONObject("pageExt");
        if (pageExt != null) {
            JSONObject bizData2 = pageExt.getJSONObject("bizData");
            if (bizData2 != null) {
                JSONObject checkout = bizData2.getJSONObject("checkout");
                if (checkout != null) {
                    String url = checkout.getString("url");
                    remind = checkout.getJSONObject("remind");
                    // Disabled catering overrides the reminder. For example, with needRemind true
                    // and canCatering true the code falls through to ERROR_REMIND, but with
                    // canCatering false it dispatches the URL anyway.
                    if (!TextUtils.isEmpty(url) && (!needRemind || !canCatering)) {
                        url = appendCartTransmit(params, transmit, url);
                        // The routerFrom marker is added after any cartTransmit parameter.
                        String finalUrl = url + "&routerFrom=quickbuy";
                        SchemeDispatcher.dispatchUrl(getContext(), finalUrl);
                        onSuccess(new FlowContext(null));
                        return;
                    }
                }
            }
        }
        // Reached when any level of pageExt.bizData.checkout is missing, the URL is empty, or a
        // reminder applies. remind may be null here.
        onError(FlowContext.builder().putParam("errorWithDomain", WMCartManager.DOMAIN).setCode(WMCartManager.ERROR_REMIND).putParam("remind", remind).build(), "need remind");
    }

    /**
     * Returns the URL unchanged unless params contains a cartTransmitToBooking object.
     */
    private String appendCartTransmit(JSONObject params, JSONObject transmit, String url) {
        if (params == null) {
            return url;
        }
        JSONObject cartTransmitToBooking = params.getJSONObject("cartTransmitToBooking");
        if (cartTransmitToBooking != null) {
            String ct = cartTransmitToBooking.toJSONString();
            if (TextUtils.isEmpty(ct)) {
                if (cartTransmitToBooking.containsKey("subsubchannel")) {
                    if (transmit.containsKey("subsubchannel")) {
                        url = url.replaceAll(transmit.getString("subsubchannel"), cartTransmitToBooking.getString("subsubchannel"));
                    } else {
                        url = url.replaceAll("android.default.default", cartTransmitToBooking.getString("subsubchannel"));
                    }
                } else if (cartTransmitToBooking.containsKey("subchannel")) {
                    if (transmit.containsKey("subchannel")) {
                        url = url.replaceAll(transmit.getString("subchannel"), cartTransmitToBooking.getString("subchannel"));
                    } else {
                        url = url.replaceAll("android.default", cartTransmitToBooking.getString("subchannel"));
                    }
                }
            }
            // Appends the object's JSON text as the cartTransmit query parameter.
            url = url + "&" + "cartTransmit" + "=" + ct;
        }
        return url;
    }
}
