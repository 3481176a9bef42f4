/*
 * Lists a user's delivering and cancelled orders and cancels one order, with Gson models for the
 * cancelled-order card. CancelledOrder exposes only its first button and its refund info, and
 * OrderRefundInfo.isValid decides whether that refund info is complete.
 */
package me.ele.shopping.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.CollectionUtils;
import me.ele.DeletePath;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.StringUtils2;
import me.ele.shopping.biz.model.OrderDeliveryStatus;

@ApiService
public interface OrderApi {

    @ApiPath("/bos/v2/users/{user_id}/orders/delivering")
    retrofit2.ab<OrderDeliveryStatus> fetchDeliveringOrders(@PathParam("user_id") String userId);

    /**
     * Cancellation is an HTTP delete on the cancelled path, with the shard id sent as the X-Shard
     * header.
     */
    @DeletePath("/bos/v1/users/{user_id}/orders/{order_id}/cancelled")
    retrofit2.ab<Void> cancelOrder(@PathParam("user_id") String userId, @PathParam("order_id") String orderId, @Header("X-Shard") String shard);

    @ApiPath("/bos/v1/users/{user_id}/orders/cancelled")
    retrofit2.ab<List<CancelledOrder>> fetchCancelledOrders(@PathParam("user_id") String userId);

    class CancelledOrder {
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;
        @SerializedName("buttons")
        private List<OrderActionButton> buttons;
        @SerializedName("vouchers")
        private OrderRefundInfo vouchers;

        public String getOrderId() {
            return orderId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Only the first button is offered; an empty list gives null.
         */
        public OrderActionButton getFirstButton() {
            return CollectionUtils.isEmpty(buttons) ? null : buttons.get(0);
        }

        public OrderRefundInfo getVouchers() {
            return vouchers;
        }
    }

    class OrderActionButton {
        @SerializedName("name")
        String name;
        @SerializedName("schema_url")
        String schemaUrl;

        public String getName() {
            return name;
        }

        public String getSchemaUrl() {
            return schemaUrl;
        }
    }

    class OrderRefundInfo {
        @SerializedName("restaurant_name")
        String restaurantName;
        @SerializedName("amount")
        double amount;
        @SerializedName("description")
        String description;

        public String getRestaurantName() {
            return restaurantName;
        }

        public double getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Valid only when the restaurant name and description are non-empty and the amount is
         * non-zero. An amount of 0.0 makes it invalid even with both texts set, while a negative
         * amount passes.
         */
        public boolean isValid() {
            return StringUtils2.isNotEmpty(this.restaurantName) && this.amount != 0 && StringUtils2.isNotEmpty(this.description);
        }
    }
}
