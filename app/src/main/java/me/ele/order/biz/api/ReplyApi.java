/*
 * Request body for reply ids. The list reference is kept, so later changes to that list show in
 * the request.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public interface ReplyApi {

    class ReplyIdsRequest {

        @SerializedName("reply_ids")
        private List<Long> replyIds;

        public ReplyIdsRequest(List<Long> replyIds) {
            this.replyIds = replyIds;
        }

    }

}
