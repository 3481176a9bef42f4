/*
 * Food entry mapped by Gson from the keys named in its annotations, with an x/y position held in a
 * nested class; both classes implement Serializable, so a FoodItem together with its position can
 * go through Java serialization.
 */
package me.ele.shopdetailv2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FoodItem implements Serializable {
    @SerializedName("foodId")
    public String foodId;
    @SerializedName("index")
    public String index;
    @SerializedName("name")
    public String name;
    @SerializedName("position")
    public GeoPosition position;
    @SerializedName("skuId")
    public String skuId;

    public static class GeoPosition implements Serializable {
        @SerializedName("x")
        public double x;
        @SerializedName("y")
        public double y;
    }
}
