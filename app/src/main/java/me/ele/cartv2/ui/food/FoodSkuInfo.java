/*
 * A serializable holder pairing a food id with its sku ids. Gson's SerializedName annotations map
 * the snake_case keys ic_sku_id, food_id and sku_id to the fields; unlike FoodItem, it carries no
 * fastjson annotations.
 */
package me.ele.cartv2.ui.food;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FoodSkuInfo implements Serializable {

    @SerializedName("ic_sku_id")
    private String icSkuId;

    @SerializedName("food_id")
    private String foodId;

    @SerializedName("sku_id")
    private String skuId;

    public String getIcSkuId() {
        return icSkuId;
    }

    public void setIcSkuId(String icSkuId) {
        this.icSkuId = icSkuId;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
