/*
 * Gson model that holds the "bidding" and "restaurant_id" fields as strings, with getters only.
 */
package me.ele.component.mist.model2;

import com.google.gson.annotations.SerializedName;

public class BiddingInfo {
    @SerializedName("bidding")
    private String bidding;

    @SerializedName("restaurant_id")
    private String restaurantId;

    public String getBidding() {
        return bidding;
    }

    public String getRestaurantId() {
        return restaurantId;
    }
}
