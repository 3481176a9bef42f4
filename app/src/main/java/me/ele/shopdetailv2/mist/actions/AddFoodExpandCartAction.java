/*
 * Replaces the cart-adding step of QuickBuyAction. The parent's login check and its retry after
 * login still apply. This class reads the shop id from "storeId" instead of "shopId" and lets the
 * caller choose whether the cart closes after adding. Items come from a "commodityDict" list, or
 * else from one "singleCommodityDict" object wrapped into a one-element array.
 */
package me.ele.shopdetailv2.mist.actions;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.cart.ServerCartManager;
import me.ele.service.cart.CartRequestCallback;

/**
 * 快速加入购物车，可通过 closeCart 控制加购后是否关闭购物车
 */
public class AddFoodExpandCartAction extends QuickBuyAction {

    public static final String ACTION_NAME = "addFoodExpandCart";

    @Override
    public void goQuickBuy(Object param) {
        if (param instanceof Map) {
            Map paramMap = (Map) param;
            String storeId = (String) paramMap.get("storeId");
            JSONArray mSelectItems = null;
            if (paramMap.get("commodityDict") != null) {
                // Serialising to a JSON string and parsing it back turns whatever map or list the
                // caller passed into fastjson types.
                mSelectItems = JSONArray.parseArray(JSONObject.toJSONString(paramMap.get("commodityDict")));
            } else if (paramMap.get("singleCommodityDict") != null) {
                JSONObject singleCommodityDict = JSONObject.parseObject(JSONObject.toJSONString(paramMap.get("singleCommodityDict")));
                if (singleCommodityDict != null) {
                    mSelectItems = new JSONArray();
                    mSelectItems.add(singleCommodityDict);
                }
            }
            boolean closeCart = false;//是否关闭购物车
            try {
                //外部可能不传值，默认不关闭购物车；传值时格式为Boolean
                if(paramMap.get("closeCart")!= null){
                    // A value that is not a Boolean throws ClassCastException, which the catch
                    // below swallows, so closeCart stays false.
                    closeCart = (Boolean) paramMap.get("closeCart");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The last flag is the negation of closeCart and the flag before it is fixed at false.
            // Both callbacks are empty, so this action reports neither success nor failure.
            ServerCartManager.getInstance().updateOperatingEntitiesWithFlags(storeId, mSelectItems, getContext(), new CartRequestCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            }, false, !closeCart);
        }
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
