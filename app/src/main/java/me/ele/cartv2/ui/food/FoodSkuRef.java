/*
 * Holds a serializable pair of string ids that links a food to one of its SKUs. Gson fills the
 * fields from the food_id and sku_id JSON keys. Each getter and setter reads or writes its field
 * directly, unless the call is handed to $ipChange.
 */
package me.ele.cartv2.ui.food;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 连接 food.id 和 sku.id
 */

public class FoodSkuRef implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * The JSON keys come from these annotation strings, not from the field names. Renaming the
     * Java fields keeps the wire format, but editing these strings breaks parsing of existing
     * payloads.
     */
    @SerializedName("food_id")
    private String foodId;
    @SerializedName("sku_id")
    private String skuId;

    public String getFoodId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27627")) {
            return (String) ipChange.ipc$dispatch("27627", new Object[]{this});
        } else {
            return foodId;
        }
    }

    public void setFoodId(String foodId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27633")) {
            ipChange.ipc$dispatch("27633", new Object[]{this, foodId});
        } else {
            this.foodId = foodId;
        }
    }

    public String getSkuId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27629")) {
            return (String) ipChange.ipc$dispatch("27629", new Object[]{this});
        } else {
            return skuId;
        }
    }

    public void setSkuId(String skuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27636")) {
            ipChange.ipc$dispatch("27636", new Object[]{this, skuId});
        } else {
            this.skuId = skuId;
        }
    }
}
