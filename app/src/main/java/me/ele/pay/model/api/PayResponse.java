/*
 * Wraps a result whose payload sits under the resultData key, which Gson parses into the nested
 * ResultData.
 */
package me.ele.pay.model.api;

import com.google.gson.annotations.SerializedName;

import me.ele.pay.model.PayResult;

public class PayResponse extends PayResult {
    @SerializedName("resultData")
    private ResultData result;

    public PayResponse.ResultData getResult() {
        return this.result;
    }

    /**
     * Flags default to false and strings to null when their keys are absent, so a missing success
     * key makes getSuccess return false.
     */
    public static class ResultData {
        @SerializedName("success")
        private boolean success;
        @SerializedName("enabled")
        private boolean enabled;
        @SerializedName("operation")
        private String operation;
        @SerializedName("redirectUrl")
        private String redirectUrl;

        public ResultData() {
        }

        public boolean getSuccess() {
            return this.success;
        }

        public boolean getEnabled() {
            return this.enabled;
        }

        public String getOperation() {
            return this.operation;
        }

        public String getRedirectUrl() {
            return this.redirectUrl;
        }
    }
}
