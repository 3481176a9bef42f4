/*
 * Gson model for a verification response: a validate_token string plus a nested phones object
 * holding a display number and a call number. The getters return an empty string when phones is
 * absent. Each phone setter creates the nested holder on first use, so callers never deal with it
 * directly.
 */
package me.ele.component.verification;

import com.google.gson.annotations.SerializedName;

public class VerificationInfo {

    @SerializedName("validate_token")
    private String validateToken;

    @SerializedName("phones")
    private PhoneInfo phones;

    public String getValidateToken() {
        return validateToken;
    }

    public String getDisplayPhone() {
        return phones == null ? "" : phones.displayPhone;
    }

    public String getCallPhone() {
        return phones == null ? "" : phones.callPhone;
    }

    public void setValidateToken(String validateToken) {
        this.validateToken = validateToken;
    }

    public void setCallPhone(String callPhone) {
        if (phones == null) {
            phones = new PhoneInfo();
        }
        phones.callPhone = callPhone;
    }

    public void setDisplayPhone(String displayPhone) {
        if (phones == null) {
            phones = new PhoneInfo();
        }
        phones.displayPhone = displayPhone;
    }

    /**
     * This class is private, so the nested JSON object can only be reached through the outer
     * getters and setters.
     */
    private static class PhoneInfo {
        @SerializedName("display_phone")
        private String displayPhone;

        @SerializedName("call_phone")
        private String callPhone;
    }
}
