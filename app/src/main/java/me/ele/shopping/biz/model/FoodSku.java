/*
 * Pairs a food id with a SKU id, read from food_id and sku_id or set directly.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape.
 */
public class FoodSku implements Serializable {
    @SerializedName("food_id")
    private String foodId;
    @SerializedName("sku_id")
    private String skuId;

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
