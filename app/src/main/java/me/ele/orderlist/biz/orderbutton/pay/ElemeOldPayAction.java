/*
 * Handles the ELEME_OLD order button action by opening the order payment route. It passes along
 * the restaurantId, id and transactions values read from the extParam object in the action
 * parameters.
 */
package me.ele.orderlist.biz.orderbutton.pay;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import me.ele.router.UrlRouter;
import me.ele.orderlist.biz.orderbutton.OrderButtonAction;
import me.ele.orderlist.util.JsonUtils2;

public class ElemeOldPayAction extends OrderButtonAction {

    @Override
    public void execute(Context context, JSONObject itemData, JSONObject param) {
        // extParam is looked up again for each of the three route parameters.
        UrlRouter.from(context, "eleme://order_pay")
                .putParam("shop_id", JsonUtils2.getString(JsonUtils2.getJsonObject(param, "extParam"), "restaurantId"))
                .putParam("order_id", JsonUtils2.getString(JsonUtils2.getJsonObject(param, "extParam"), "id"))
                .putParam("transactions", JsonUtils2.getString(JsonUtils2.getJsonObject(param, "extParam"), "transactions"))
                .open();
    }

    @Override
    public String getActionType() {
        return "ELEME_OLD";
    }
}
