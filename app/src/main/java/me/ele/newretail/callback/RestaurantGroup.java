/*
 * Gson model that groups a list of RestaurantItem, read from the key restaurantDict, under one id
 * read from the key restaurantID; the list stays null when its key is absent.
 */
package me.ele.newretail.callback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestaurantGroup {

    @SerializedName("restaurantID")
    private String restaurantId;
    @SerializedName("restaurantDict")
    private List<RestaurantItem> restaurants;

    public String getRestaurantId() {
        return restaurantId;
    }

    public List<RestaurantItem> getRestaurants() {
        return restaurants;
    }
}
