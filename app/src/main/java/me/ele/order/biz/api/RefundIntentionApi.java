/*
 * Request body carrying two integer codes, a refund intention and a cancel type, serialized by
 * Gson as refund_intention and cancel_type.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

public interface RefundIntentionApi {
    class RefundIntentionParams {
        @SerializedName("refund_intention")
        private int refundIntention;
        @SerializedName("cancel_type")
        private int cancelType;

        public RefundIntentionParams(int refundIntention, int cancelType) {
            this.refundIntention = refundIntention;
            this.cancelType = cancelType;
        }
    }
}
