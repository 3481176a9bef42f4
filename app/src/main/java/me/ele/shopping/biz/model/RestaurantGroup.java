/*
 * Gson model pairing a restaurant id with a list of RestaurantInfo entries.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestaurantGroup {

    @SerializedName("restaurantID")
    private String restaurantId;

    /**
     * Read from the JSON array under "restaurantDict"; it stays null when the key is missing.
     */
    @SerializedName("restaurantDict")
    private List<RestaurantInfo> restaurantDict;

    public String getRestaurantId() {
        return restaurantId;
    }

    public List<RestaurantInfo> getRestaurantDict() {
        return restaurantDict;
    }

}
