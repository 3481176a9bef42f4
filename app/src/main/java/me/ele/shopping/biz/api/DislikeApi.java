/*
 * Posts a user's dislike of one restaurant. DislikeBody carries the user and restaurant ids, which
 * Gson writes as user_id and restaurant_id, and the call's result is typed Void.
 */
package me.ele.shopping.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.POST;

@ApiService

public interface DislikeApi {

    @POST(a = "/ugc/v1/user/dislike/restaurant")
    retrofit2.ab<Void> dislikeRestaurant(@Body DislikeBody dislikeBody);

    static class DislikeBody {
        @SerializedName("user_id")
        String userId;
        @SerializedName("restaurant_id")
        String restaurantId;

        public DislikeBody(String userId, String restaurantId) {
            this.userId = userId;
            this.restaurantId = restaurantId;
        }
    }

}
