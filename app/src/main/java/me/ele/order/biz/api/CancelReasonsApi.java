/*
 * Loads the cancellation reasons for one order and posts the chosen one back under the same
 * reasons path. Both calls carry the X-Shard header plus the user and order ids. The read returns
 * a title, a notice and a reasons list, while the submit returns Void and has no body to read.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Body;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.order.biz.model.CancelReason;

@ApiService
public interface CancelReasonsApi {

    @ApiPath("/bos/v2/users/{user_id}/orders/{order_id}/cancellation/reasons")
    retrofit2.ab<CancelReasonsResult> getCancelReasons(@Header("X-Shard") String shard,
                                                       @PathParam("user_id") String userId,
                                                       @PathParam("order_id") String orderId);

    @POST("bos/v2/users/{user_id}/orders/{order_id}/cancellation/reasons")
    retrofit2.ab<Void> submitCancelReason(@Header("X-Shard") String shard,
                                          @PathParam("user_id") String userId,
                                          @PathParam("order_id") String orderId,
                                          @Body CancelReasonBody cancelReasonBody);


    /**
     * Reply of getCancelReasons, filled from the title, notice and reasons keys. It has getters
     * only, so callers read it but never change it.
     */
    class CancelReasonsResult {
        @SerializedName("title")
        private String title;
        @SerializedName("notice")
        private String notice;
        @SerializedName("reasons")
        private List<CancelReason> reasons;

        public String getTitle() {
            return title;
        }

        public String getNotice() {
            return notice;
        }

        public List<CancelReason> getReasons() {
            return reasons;
        }
    }

    /**
     * Body of submitCancelReason. content and type_code are set once in the constructor and have
     * no setters, so each submission needs a new instance.
     */
    class CancelReasonBody {

        @SerializedName("content")
        private String content;

        @SerializedName("type_code")
        private int typeCode;

        public CancelReasonBody(String content, int typeCode) {
            this.content = content;
            this.typeCode = typeCode;
        }
    }

}
