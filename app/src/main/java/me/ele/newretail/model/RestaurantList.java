/*
 * Gson-mapped group of StoreInfo entries under one restaurant id, whose JSON key is "restaurantID"
 * with a capital ID.
 */
package me.ele.newretail.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestaurantList {
    @SerializedName("restaurantID")
    private String restaurantId;
    @SerializedName("restaurantDict")
    private List<StoreInfo> restaurantDict;

    public String getRestaurantId() {
        return restaurantId;
    }

    public List<StoreInfo> getRestaurantDict() {
        return restaurantDict;
    }
}
