/*
 * Serves two cart-quantity actions to web pages through the WindVane bridge. execute parses the
 * params JSON and either reads, per restaurant id, the quantity held by CartQuantityService and
 * returns them as a map, or writes one shop's total quantity to that service. It returns true only
 * when the action is known and ran without an exception; otherwise it returns false and never
 * calls the callback.
 */
package me.ele.cart.carts;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.service.cart.quantity.CartQuantityService;

public class ALSCCartHandlerAPI extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;

    static {
        // Registers the class with the call-time reporter when the class is initialized.
        ReportUtil.addClassCallTime(1862359086);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, wvCallBackContext})).booleanValue();
        }

        try {
            // Example: restaurantList ["a","b"] yields totalQuantity {"a": qty of a, "b": qty of
            // b}; an empty list gives an empty object, and a repeated id just overwrites its own
            // key with the same value.
            if ("batchQuantityOfAllItemsInRestaurant".equals(action)) {
                WVResult result = new WVResult();
                JSONObject quantities = new JSONObject();
                JSONObject request = JSON.parseObject(params);
                CartQuantityService cartQuantityService = BaseApplication.getInstance(CartQuantityService.class);
                // A missing restaurantList makes this null, so size() throws and the catch turns
                // it into a false return.
                JSONArray restaurantIds = request.getJSONArray("restaurantList");
                for (int i = 0; i < restaurantIds.size(); i++) {
                    quantities.put(restaurantIds.getString(i), Integer.valueOf(cartQuantityService.getCartQuantity(restaurantIds.getString(i)).getQty()));
                }
                result.addData("totalQuantity", quantities);
                wvCallBackContext.success(result);
                return true;
            }

            if ("updateQuantityInRestaurant".equals(action)) {
                JSONObject request = JSONObject.parseObject(params);
                // A missing totalQuantity throws on intValue before setCartQuantity is called, so
                // the stored quantity is left unchanged.
                BaseApplication.getInstance(CartQuantityService.class).setCartQuantity(request.getString("shopId"), request.getInteger("totalQuantity").intValue());
                wvCallBackContext.success(new WVResult());
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
