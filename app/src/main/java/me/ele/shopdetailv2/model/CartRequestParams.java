/*
 * Plain holder of public fields describing one cart request: the cart DTO, food and SKU ids and
 * names, shop id, business type, and extra and transmit values, with no behavior.
 */
package me.ele.shopdetailv2.model;

import com.alibaba.fastjson.JSONObject;

import me.ele.cart.v2.model.CartMtopDTO;

public class CartRequestParams {
    public CartMtopDTO cartDto;
    public String description;
    public JSONObject extraParams;
    public String foodId;
    public String foodName;
    public String pictureUrl;
    public String skuId;
    public String skuName;
    public String shopId;
    public String businessType;
    public String menuExtraInfo;
    public String storeTransmit;
    public String shareTransmit;
    public String source;
}
