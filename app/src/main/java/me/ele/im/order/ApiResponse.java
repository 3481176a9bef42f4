/*
 * Holds a Gson-parsed response whose "result" object carries account ids and login tokens for two
 * IM PaaS versions. Each getter reads one nested field. A getter returns an empty string only when
 * no result object exists, so a present result with a missing field still yields null. The two
 * synchronized setters create the nested object on first use, so a locally built instance can
 * carry PaaS1 credentials.
 */
package me.ele.im.order;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("code")
    private String code;

    @SerializedName("errorMsg")
    private String errorMessage;

    @SerializedName("result")
    private ImAccountData data;

    /**
     * Returns the nested PaaS1 account id, not the top-level "code" field.
     */
    public String getCode() {
        return data == null ? "" : data.imPaaS1Account;
    }

    public String getErrorMessage() {
        return data == null ? "" : data.imPaaS1LoginToken;
    }

    public String getRiderPageUrl() {
        return data == null ? "" : data.imPaaS2Account;
    }

    public String getRestaurantId() {
        return data == null ? "" : data.imPaaS2LoginToken;
    }

    public String getRestaurantPhone() {
        return data == null ? "" : data.imPaaS2LoginRefreshToken;
    }

    public synchronized void setImPaaS1Account(String accountId) {
        // Creating the holder lazily lets either setter run first, and synchronized stops two
        // concurrent first calls from each making a holder and losing the other's value.
        data = data == null ? new ImAccountData() : data;
        data.imPaaS1Account = accountId;
    }

    public synchronized void setImPaaS1LoginToken(String loginToken) {
        data = data == null ? new ImAccountData() : data;
        data.imPaaS1LoginToken = loginToken;
    }

    private static class ImAccountData {
        @SerializedName("imPaaS1Account")
        private String imPaaS1Account;

        @SerializedName("imPaaS1LoginToken")
        private String imPaaS1LoginToken;

        @SerializedName("imPaaS2Account")
        private String imPaaS2Account;

        @SerializedName("imPaaS2LoginToken")
        private String imPaaS2LoginToken;

        @SerializedName("imPaaS2LoginRefreshToken")
        private String imPaaS2LoginRefreshToken;
    }
}
