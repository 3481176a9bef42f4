/*
 * Request bodies for changing an order, serialized by Gson under the snake_case keys in the
 * annotations. ChangeOrderWithBizType adds order_biz_type, and because Gson also writes superclass
 * fields, its JSON carries all five keys.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

public interface ChangeOrderApi {

    class ChangeOrderParams {
        @SerializedName("phone")
        private String phone;
        @SerializedName("target_type")
        private int targetType;
        @SerializedName("old_order_type")
        private boolean oldOrderType;
        @SerializedName("is_phone_change")
        private boolean isPhoneChange;

        /**
         * Argument order differs from field order: oldOrderType comes before targetType, so
         * callers must pass the boolean second and the int third.
         */
        public ChangeOrderParams(String phone, boolean oldOrderType, int targetType, boolean isPhoneChange) {
            this.phone = phone;
            this.targetType = targetType;
            this.oldOrderType = oldOrderType;
            this.isPhoneChange = isPhoneChange;
        }
    }

    class ChangeOrderWithBizType extends ChangeOrderParams {
        @SerializedName("order_biz_type")
        private int orderBizType;

        public ChangeOrderWithBizType(String phone, boolean oldOrderType, int targetType, boolean isPhoneChange,
                                      int orderBizType) {
            super(phone, oldOrderType, targetType, isPhoneChange);
            this.orderBizType = orderBizType;
        }
    }

}
