/*
 * Request bodies for changing an order. The base carries the phone, an old-order-type flag, the
 * target type and a phone-change flag, and the subclass adds an order business type.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

public interface ChangeApi {

    class ChangeRequest {

        @SerializedName("phone")
        private String phone;

        /**
         * Sent as a JSON boolean despite the key name, while target_type is an int.
         */
        @SerializedName("old_order_type")
        private boolean oldOrderType;

        @SerializedName("target_type")
        private int targetType;

        @SerializedName("is_phone_change")
        private boolean isPhoneChange;

        public ChangeRequest(String phoneNumber, boolean oldOrderType, int targetType, boolean isPhoneChange) {
            this.phone = phoneNumber;
            this.targetType = targetType;
            this.oldOrderType = oldOrderType;
            this.isPhoneChange = isPhoneChange;
        }

    }

    /**
     * Gson serializes superclass fields too, so this body carries all five keys, not just
     * order_biz_type.
     */
    class ChangeOrderTypeRequest extends ChangeRequest {

        @SerializedName("order_biz_type")
        private int orderBizType;

        public ChangeOrderTypeRequest(String phoneNumber, boolean oldOrderType, int targetType, boolean isPhoneChange, int orderBizType) {
            super(phoneNumber, oldOrderType, targetType, isPhoneChange);
            this.orderBizType = orderBizType;
        }
    }

}
