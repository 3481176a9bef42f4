/*
 * Declares the direct-pay endpoint and the JSON shapes used around it. The call puts user and
 * order ids in the path and sends a shard header, and Gson maps the snake_case response fields
 * onto PayResult and the PayNextStep enum through SerializedName.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.Body;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.pay.BalancePayResult;
import retrofit2.ab;

public interface PayApi {

    @POST("/bos/v3/users/{user_id}/orders/{order_id}/direct_pay")
    ab<PaymentApi.PayResponse> directPay(@PathParam("user_id") String userId,
                                         @PathParam("order_id") String orderId,
                                         @Body PaymentApi.PayRequest body,
                                         @Header("X-Shard") String shard);

    enum PayNextStep {
        @SerializedName(value = "order_detail")
        ORDER_DETAIL,

        @SerializedName(value = "cashier_desk")
        CASHIER_DESK,

        @SerializedName(value = "third_pay")
        THIRD_PAY,
    }

    class PayResult {
        /**
         * Public and not final, so isPayCompleted compares against whatever value this holds at
         * call time.
         */
        public static String successCode = "8107";
        @SerializedName("is_pay_succeed")
        private int paySucceeded;
        @SerializedName("toast")
        private String toast;
        @SerializedName("next_step")
        private PayNextStep nextStep;
        @SerializedName("ext")
        private BalancePayResult ext;
        @SerializedName("pay_result_code")
        private String payResultCode;

        /**
         * Only the value 1 counts as success; 0, any other number, or a missing field (left at 0)
         * gives false.
         */
        public boolean isPaySucceed() {
            return paySucceeded == 1;
        }

        public String getToast() {
            return toast;
        }

        public PayNextStep getNextStep() {
            return nextStep;
        }

        public BalancePayResult getExt() {
            return ext;
        }

        public String getPayResultCode() {
            return payResultCode;
        }

        /**
         * True only when toast and pay_result_code are both non-empty and the code equals
         * successCode; for example, code 8107 with an empty toast still gives false.
         */
        public boolean isPayCompleted() {
            return StringUtils2.isNotEmpty(getToast()) && StringUtils2.isNotEmpty(getPayResultCode()) &&
                    successCode.equals(getPayResultCode());
        }
    }

    /**
     * Body for a password-confirmed payment; its fields are set only through the constructor and
     * are read by Gson when serialized.
     */
    class PayPasswordRequest {
        @SerializedName("pay_code")
        private String payCode;
        @SerializedName("pay_channel")
        private String payChannel;
        @SerializedName("password_token")
        private String passwordToken;

        public PayPasswordRequest(String payCode, String payChannel, String passwordToken) {
            this.payCode = payCode;
            this.payChannel = payChannel;
            this.passwordToken = passwordToken;
        }
    }
}
