/*
 * Request body that sends a list of numeric reply ids under reply_ids; the list passed in is
 * stored as-is.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public interface ReplyIdsApi {
    class ReplyIdsParams {
        @SerializedName("reply_ids")
        private List<Long> replyIds;

        public ReplyIdsParams(List<Long> replyIds) {
            this.replyIds = replyIds;
        }
    }
}
