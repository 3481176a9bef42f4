/*
 * Read-only holder for bidding and restaurant ID strings, filled by Gson from the "bidding" and
 * "restaurant_id" JSON fields.
 */
package me.ele.component.mist.action.model;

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
