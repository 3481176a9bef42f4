/*
 * Holds the Gson-mapped reply to a sign operation. Its payload comes from resultData.
 */
package me.ele.pay.sign;

import com.google.gson.annotations.SerializedName;

import me.ele.pay.model.PayResult;

public class SignResponse extends PayResult {

    /**
     * Stays null when the reply has no resultData key, so callers must check getResult before
     * using it.
     */
    @SerializedName("resultData")
    private SignResult2 result;

    public SignResult2 getResult() {
        return result;
    }

    public static class SignResult2 {

        /**
         * Missing boolean keys deserialize to false.
         */
        @SerializedName("success")
        private boolean success;

        @SerializedName("enabled")
        private boolean enabled;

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
}
