/*
 * Defines the Gson types for a pay call. The request carries a pay code, a channel and a password
 * token. The response carries a toast, extra balance data, a result code, a success flag and the
 * next step, which is an enum mapped from snake_case values. The response offers two separate
 * success checks, one from the numeric flag and one from the result code.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.pay.BalancePayData;

public interface PaymentApi {

    class PayResponse {

        /**
         * Public, static and non-final, so any code can change the value that isPaySuccessful
         * compares against.
         */
        public static String successCode = "8107";

        @SerializedName("toast")
        private String toast;

        @SerializedName("ext")
        private BalancePayData ext;

        @SerializedName("next_step")
        private NextStep nextStep;

        @SerializedName("pay_result_code")
        private String payResultCode;

        @SerializedName("is_pay_succeed")
        private int paySucceed;

        /**
         * Only the value 1 counts; 0, a missing field and any other number give false.
         */
        public boolean isPaySucceed() {
            return 1 == paySucceed;
        }

        public String getToast() {
            return toast;
        }

        public NextStep getNextStep() {
            return nextStep;
        }

        public BalancePayData getExt() {
            return ext;
        }

        public String getPayResultCode() {
            return payResultCode;
        }

        /**
         * Requires a non-empty toast as well as a result code equal to successCode; for example,
         * code "8107" with an empty toast still returns false.
         */
        public boolean isPaySuccessful() {
            return StringUtils2.isNotEmpty(getToast()) && StringUtils2.isNotEmpty(getPayResultCode()) && successCode.equals(getPayResultCode());
        }

    }

    class PayRequest {

        public PayRequest(String payCode, String payChannel, String passwordToken) {
            this.payCode = payCode;
            this.payChannel = payChannel;
            this.passwordToken = passwordToken;
        }

        @SerializedName("pay_code")
        private String payCode;

        @SerializedName("pay_channel")
        private String payChannel;

        @SerializedName("password_token")
        private String passwordToken;
    }

    /**
     * Gson maps the serialized names to these constants; an unknown value deserializes to null
     * under Gson's default enum handling.
     */
    enum NextStep {

        @SerializedName("order_detail")
        ORDER_DETAIL,

        @SerializedName("cashier_desk")
        CASHIER_DESK,

        @SerializedName("third_pay")
        THIRD_PAY
    }

}
