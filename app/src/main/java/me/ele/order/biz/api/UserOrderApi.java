/*
 * Request body naming an order by user id and order id, both strings, serialized by Gson as
 * user_id and order_id.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

public interface UserOrderApi {

    class UserOrderParams {
        @SerializedName("user_id")
        private String userId;

        @SerializedName("order_id")
        private String orderId;

        public UserOrderParams(String userId, String orderId) {
            this.userId = userId;
            this.orderId = orderId;
        }

    }

}
