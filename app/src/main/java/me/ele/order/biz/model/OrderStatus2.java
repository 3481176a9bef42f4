/*
 * Compact order status parsed by Gson. It holds a title, the restaurant name and image, a promised
 * delivery time text, a rider state code, a rider page URL and a reward flag.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class OrderStatus2 {
    /**
     * Named values for state codes. getRiderState returns the raw int without mapping it, so
     * callers compare it against these themselves.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;


    @SerializedName("title")
    private String title;
    @SerializedName("rst_name")
    private String restaurantName;
    @SerializedName("promise_deliver_time_point")
    private String promiseDeliverTimePoint;
    @SerializedName("rider_state")
    private int riderState;
    @SerializedName("rst_image")
    private String restaurantImage;
    @SerializedName("rider_page_url")
    private String riderPageUrl;
    @SerializedName("allow_reward")
    private int allowReward;

    public String getTitle() {
        return title;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getPromiseDeliverTimePoint() {
        return promiseDeliverTimePoint;
    }

    public int getRiderState() {
        return riderState;
    }

    public String getRestaurantImage() {
        return restaurantImage;
    }

    public String getRiderPageUrl() {
        return riderPageUrl;
    }

    public boolean isAllowReward() {
        // Only the value 1 allows a reward; 0, a missing key or any other number means no reward.
        return allowReward == 1;
    }


}
