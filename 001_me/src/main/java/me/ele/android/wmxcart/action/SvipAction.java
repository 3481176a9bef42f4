/*
 * Plugin registered under "svip" that may show an activity dialog for a spec food before letting
 * the caller continue. The execute method reads the restaurant, SKU ids, spec food and last count
 * from the event data. It then compares the last count with the cart's current quantity for those
 * SKUs. Success is reported either immediately or only once the dialog is dismissed. Each call
 * overwrites the restaurantId and specFood fields.
 */
package me.ele.android.wmxcart.action;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.android.wmxaas.model.Result2;
import me.ele.android.wmxcart.CartManager;
import me.ele.android.wmxcart.widget.ActivityDialog;

/**
 * Support for Svip
 */
public class SvipAction extends BasePlugin {

    public static final String SVIP_TYPE = "svip";
    private String restaurantId;
    private JSONObject specFood;

    @Override
    public void execute(String event, JSONObject eventData) {
        restaurantId = eventData.getString("restaurant_id");
        JSONArray skuIdJsonArray = eventData.getJSONArray("sku_ids");
        specFood = eventData.getJSONObject("spec_food");
        // Any missing or empty input skips the dialog and succeeds at once. For example,
        // "sku_ids": [] or an absent "last_count" both end here.
        if (TextUtils.isEmpty(restaurantId) || skuIdJsonArray == null || skuIdJsonArray.size() == 0 || specFood == null || !eventData.containsKey("last_count")) {
            onSuccess(new Result2(null));
            return;
        }
        int lastCount  = eventData.getInteger("last_count") ;
        JSONObject extra = eventData.containsKey("extra") ? eventData.getJSONObject("extra") : new JSONObject();

        // The cart quantity is summed over these SKU ids within this restaurant.
        List<String> skuIds = skuIdJsonArray.toJavaList(String.class);
        int quantity = CartManager.getInstance().getQuantity(skuIds, restaurantId);
        // The dialog appears only when the count was zero and the cart now holds the item. For
        // example, last_count 0 with quantity 2 shows it, while last_count 1 succeeds directly.
        if (lastCount == 0 && quantity > 0 && specFood != null) {
            new ActivityDialog(getAppContext(), restaurantId, specFood).show(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onSuccess(new Result2(null));
                }
            });
        } else {
            onSuccess(new Result2(null));
        }
    }

    @Override
    public String getName() {
        return SVIP_TYPE;
    }
}
