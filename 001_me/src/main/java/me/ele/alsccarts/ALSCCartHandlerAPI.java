/*
 * Answers two bridge actions from web pages: one reports the cart item count of each listed shop,
 * the other sets a new total count for one shop. Both use the app-wide CartController and reply
 * through the callback.
 */
package me.ele.alsccarts;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.service.cart.control.CartController;

public class ALSCCartHandlerAPI extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        try {
            // Params must be JSON with a restaurantList array of shop ids. The result maps each id
            // to its cart quantity under totalQuantity, so a repeated id just writes the same key
            // again.
            if ("batchQuantityOfAllItemsInRestaurant".equals(action)) {
                WVResult result = new WVResult();
                JSONObject quantityJson=new JSONObject();
                JSONObject shopListJson=JSON.parseObject(params);
                CartController controller=BaseApplication.getInstance(CartController.class);
                JSONArray shopIdList=shopListJson.getJSONArray("restaurantList");
                for(int i=0;i<shopIdList.size();i++){
                    quantityJson.put(shopIdList.getString(i),controller.getShopCart(shopIdList.getString(i)).getQty());
                }
                result.addData("totalQuantity", quantityJson);
                callback.success(result);
                return true;
            } else if("updateQuantityInRestaurant".equals(action)){
                JSONObject json= JSONObject.parseObject(params);
                CartController controller=BaseApplication.getInstance(CartController.class);
                // Params need shopId and totalQuantity keys. The callback succeeds with an empty
                // result once the controller returns.
                controller.updateShopQuantity(json.getString("shopId"),json.getInteger("totalQuantity"));
                callback.success(new WVResult());
                return true;
            }
        } catch (Exception ex) {
            // A parse error or a missing field ends here, returning false without calling the
            // callback, the same as an unknown action below.
            return false;
        }
        return false;
    }
}
