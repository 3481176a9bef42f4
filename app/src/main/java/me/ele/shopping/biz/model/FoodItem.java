/*
 * Plain Serializable record that Gson fills from a food entry: ids, a name, an index and a nested
 * Position, with no logic of its own.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FoodItem implements Serializable {

    @SerializedName(value = "foodId")
    public String foodId;
    @SerializedName(value = "index")
    public String index;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "position")
    public Position position;
    @SerializedName(value = "skuId")
    public String skuId;

    /**
     * Must be Serializable itself, because FoodItem's Java serialization writes this field along
     * with the rest.
     */
    public static class Position implements Serializable {
        @SerializedName(value = "x")
        public double x;
        @SerializedName(value = "y")
        public double y;
    }
}
