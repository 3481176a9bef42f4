/*
 * Wraps a sign response: the PaymentResult base plus a nested resultData object, which Gson fills
 * with the success and enabled flags, the operation name and a redirect URL.
 */
package me.ele.pay.c.sign;

import com.google.gson.annotations.SerializedName;

import me.ele.pay.model.PaymentResult;

public class SignResult2 extends PaymentResult {

    public static class SignResultData {

        @SerializedName("success")
        private boolean success;

        @SerializedName("enabled")
        private boolean enabled;

        /**
         * Kept as the raw string from the server, not mapped to a SignOperation constant.
         */
        @SerializedName("operation")
        private String operation;

        @SerializedName("redirectUrl")
        private String redirectUrl;


        public boolean isSuccess() {
            return success;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getOperation() {
            return operation;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }

    @SerializedName("resultData")
    private SignResultData resultData;

    /**
     * Null when the response has no resultData key, so check it before reading its fields.
     */
    public SignResultData getResultData() {
        return resultData;
    }
}
