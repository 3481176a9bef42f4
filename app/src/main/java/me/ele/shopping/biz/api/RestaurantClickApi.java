/*
 * Reports restaurant exposures and menu clicks. Both calls put the restaurant id into the path
 * through RESTAURANT_ID_KEY and post an ExposureBody holding the user id, coordinates and a
 * bidding string. clickMenu also sends its userId argument in X-Shard.
 */
package me.ele.shopping.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.Body;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.ApiService;

@ApiService

public interface RestaurantClickApi {
    static final String RESTAURANT_ID_KEY = "restaurant_id";

    @POST(a = "/shopping/search/{restaurant_id}/exposure")
    retrofit2.ab<Void> sendExposure(
            @PathParam(a = RESTAURANT_ID_KEY) String restaurantId,
            @Body ExposureBody exposureBody);

    @POST(a = "/shopping/restaurant/{restaurant_id}/menu/click")
    retrofit2.ab<Void> clickMenu(
            @PathParam(a = RESTAURANT_ID_KEY) String restaurantId,
            @Body ExposureBody exposureBody,
            @Header(a = "X-Shard") String userId);

    static class ExposureBody {
        @SerializedName("user_id")
        private long userId;
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("bidding")
        private String bidding;

        /**
         * The user id arrives as a string but is sent as a long. If Long.parseLong rejects it, for
         * example null or "abc", the exception is swallowed, userId stays 0, and the body then
         * carries user_id 0.
         */
        public ExposureBody(String userId, double latitude,
                double longitude, String bidding) {
            try {
                this.userId = Long.parseLong(userId);
            } catch (NumberFormatException ignore) {
            }
            this.latitude = latitude;
            this.longitude = longitude;
            this.bidding = bidding;
        }
    }

}
