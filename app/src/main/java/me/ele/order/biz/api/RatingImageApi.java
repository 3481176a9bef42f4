/*
 * Declares two multipart uploads. The first sends a food image for a user together with a data
 * part built from FoodImageData and returns an OrderRecord.OrderImage. The second pre-uploads one
 * rating picture for an order, sends latitude and longitude as separate RequestBody parts, and
 * returns a String.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Header;
import me.ele.Multipart;
import me.ele.POST;
import me.ele.Part;
import me.ele.PathParam;
import me.ele.order.biz.model.OrderRecord;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@ApiService
public interface RatingImageApi {
    @Multipart
    @POST("/ugc/v1/user/{user_id}/food_camera/upload_food_image")
    retrofit2.ab<OrderRecord.OrderImage> uploadFoodImage(@PathParam("user_id") String userId,
                                                         @Part("data") FoodImageData data,
                                                         @Part MultipartBody.Part fileData);

    @Multipart
    @POST("/ugc/v2/users/{user_id}/orders/{order_id}/ratings/pre_upload_image")
    retrofit2.ab<String> uploadRatingImage(@Header("X-Shard") String shard,
                                           @PathParam("user_id") String userId,
                                           @PathParam("order_id") String orderId,
                                           @Part MultipartBody.Part picture,
                                           @Part("latitude") RequestBody latitude,
                                           @Part("longitude") RequestBody longitude);

    /**
     * Data part of uploadFoodImage. comeFrom is always 2 from the constructor, and only the order
     * item id, held as a long, varies per instance.
     */
    class FoodImageData {
        @SerializedName("come_from")
        private int comeFrom;
        @SerializedName("order_item_id")
        private long orderItemId;

        public FoodImageData(long orderItemId) {
            this.comeFrom = 2;
            this.orderItemId = orderItemId;
        }
    }
}
