/*
 * Returns the checkout URL that CartManager holds for a restaurant, under the scheme key of a
 * success result. An empty restaurant_id fails with -9999 and a toast.
 */
package me.ele.android.wmxcart.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.android.wmxaas.model.Result2;
import me.ele.android.wmxcart.CartManager;
import me.ele.android.wmxcart.service.WMCartServiceResult;

public class DeliveryAction extends BasePlugin {

    public static final String ACTION_NAME = "delivery";

    private String restaurantId;

    @Override
    public void execute(String action, JSONObject args) {
        this.restaurantId = args.getString("restaurant_id");

        if (TextUtils.isEmpty(this.restaurantId)) {
            onError(Result2.newBuilder().withType("com.wm.xaas").withCode(-9999).putData("toast", "数据异常").build());
            return;
        }

        WMCartServiceResult wmCartServiceResult = CartManager.getInstance().getShopResult(this.restaurantId);
        // With no shop result or an empty URL, neither onSuccess nor onError is called here.
        if (wmCartServiceResult != null && !TextUtils.isEmpty(wmCartServiceResult.getCheckoutUrl())) {
            onSuccess(Result2.newBuilder().putData("scheme", wmCartServiceResult.getCheckoutUrl()).build());
        }
    }


    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
