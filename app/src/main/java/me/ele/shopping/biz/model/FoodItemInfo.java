/*
 * Maps one food entry from JSON with Gson: its index, food and SKU ids, name, and an x/y position
 * held in the nested Coordinate2.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FoodItemInfo implements Serializable {

    @SerializedName("index")
    public String index;
    @SerializedName("foodId")
    public String foodId;
    @SerializedName("skuId")
    public String skuId;
    @SerializedName("name")
    public String name;
    /**
     * Both coordinates default to 0.0 when absent from the JSON.
     */
    public static class Coordinate2 implements Serializable {
        @SerializedName("x")
        public double x;
        @SerializedName("y")
        public double y;
    }
    @SerializedName("position")
    public Coordinate2 position;
}
