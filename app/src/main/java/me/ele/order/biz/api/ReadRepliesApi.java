/*
 * Declares the POST that marks an order's replies as read. It sends the X-Shard header, the user
 * and order ids, and a body listing the reply ids, and returns Void.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;

@ApiService
public interface ReadRepliesApi {

    @POST("/v4/users/{user_id}/orders/{order_id}/read_replies")
    retrofit2.ab<Void> markRepliesRead(@Header("X-Shard") String shard,
                                       @PathParam("user_id") String userId,
                                       @PathParam("order_id") String orderId,
                                       @Body ReadRepliesBody repliesBody);

    /**
     * The list given to the constructor is stored as passed and sent under reply_ids.
     */
    class ReadRepliesBody {

        @SerializedName("reply_ids")
        private List<Long> replyIds;

        public ReadRepliesBody(List<Long> replyIds) {
            this.replyIds = replyIds;
        }
    }
}
