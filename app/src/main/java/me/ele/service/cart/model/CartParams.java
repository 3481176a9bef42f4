/*
 * Serializable set of cart request parameters, with Gson names mapping the total quantity and
 * restaurant id keys.
 */
package me.ele.service.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class CartParams implements Serializable {

    /**
     * This field has no SerializedName, so Gson uses the field name itself as the key, and the
     * same holds for businessCode.
     */
    private HashMap<String, Object> cartChangeParams;

    protected int businessCode;

    @SerializedName("total_quantity")
    protected int qty;

    @SerializedName("restaurant_id")
    protected String shopId;

    public int getQty() {
        return qty;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * The setter is named differently from the field and fills the total_quantity value.
     */
    public void setTotalQuantity(int qty) {
        this.qty = qty;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public HashMap<String, Object> getCartChangeParams() {
        return cartChangeParams;
    }

    public void setCartChangeParams(HashMap<String, Object> cartChangeParams) {
        this.cartChangeParams = cartChangeParams;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }
}
