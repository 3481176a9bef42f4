/*
 * Declares three remote calls about a restaurant's exclusive hongbao: an overview returning a list
 * of RedPacket, a per-user detail returning a list of Coupon, and a POST that records a receipt
 * for one activity. Every call sends an X-Shard header from its caller. getOverview fills that
 * header from its userId argument, while the other two take the user id and the shard value
 * separately. postReceipt sends a ReceiptBody, whose fields Gson writes under snake_case keys.
 */
package me.ele.shopping.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Body;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.biz.model.RedPacket;

@ApiService

public interface ExclusiveHongbaoApi {
    @ApiPath(a = "/shopping/v1/restaurants/{id}/exclusive_hongbao/overview")
    retrofit2.ab<List<RedPacket>> getOverview(@PathParam(a = "id") String restaurantId,
            @QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @Header(a = "X-Shard") String userId);

    @ApiPath(a = "/shopping/v1/restaurants/{restaurant_id}/exclusive_hongbao/detail")
    retrofit2.ab<List<Coupon>> getExclusiveDetail(@PathParam(a = "restaurant_id")
    String restaurantId,
            @QueryParam(a = "user_id") String userId,
            @QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @Header(a = "X-Shard") String xShard);

    @POST(a = "/promotion/v1/users/{user_id}/activities/{activity_id}/receipt")
    retrofit2.ab<Void> postReceipt(@PathParam(a = "user_id") String userId,
            @PathParam(a = "activity_id") String activityId,
            @Body ReceiptBody body,
            @Header(a = "X-Shard") String xShard);

    /**
     * Repeats the user and activity ids that postReceipt also puts in its path, and adds the
     * restaurant id and the exchange type in whatever form Gson gives Coupon.ExchangeType.
     */
    static class ReceiptBody {
        @SerializedName("user_id")
        String userId;
        @SerializedName("activity_id")
        String activityId;
        @SerializedName("restaurant_id")
        String restaurantId;
        @SerializedName("exchange_type")
        Coupon.ExchangeType exchangeType;

        public ReceiptBody(String userId, String activityId, String restaurantId,
                Coupon.ExchangeType exchangeType) {
            this.userId = userId;
            this.activityId = activityId;
            this.restaurantId = restaurantId;
            this.exchangeType = exchangeType;
        }
    }

}
