/*
 * Declares two calls on one order's cancellation path. Both take the X-Shard header with user and
 * order ids and return Void. The DeletePath call sends nothing else, while the POST call also
 * sends a body carrying a refund intention.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.DeletePath;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;

@ApiService
public interface CancellationApi {

    @DeletePath("bos/v1/users/{user_id}/orders/{order_id}/cancellation")
    retrofit2.ab<Void> deleteCancellation(@Header("X-Shard") String shard,
                                          @PathParam("user_id") String userId,
                                          @PathParam("order_id") String orderId);

    @POST("bos/v1/users/{user_id}/orders/{order_id}/cancellation")
    retrofit2.ab<Void> submitCancellation(@Header("X-Shard") String shard,
                                          @PathParam("user_id") String userId,
                                          @PathParam("order_id") String orderId,
                                          @Body RefundIntentionBody body);


    /**
     * Single-field body for submitCancellation. The int given to the constructor goes out under
     * refund_intention and cannot be changed afterwards.
     */
    class RefundIntentionBody {
        @SerializedName("refund_intention")
        private int refundIntention;

        public RefundIntentionBody(int refundIntention) {
            this.refundIntention = refundIntention;
        }
    }
}
