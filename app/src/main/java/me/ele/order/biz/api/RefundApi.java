/*
 * Request body carrying a refund intention and a cancel type as integers.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

public interface RefundApi {
    class RefundIntentionRequest {
        @SerializedName("refund_intention")
        private int refundIntention;

        @SerializedName("cancel_type")
        private int cancelType;

        /**
         * The argument named option is stored as refund_intention.
         */
        public RefundIntentionRequest(int option, int cancelType) {
            this.refundIntention = option;
            this.cancelType = cancelType;
        }
    }
}
