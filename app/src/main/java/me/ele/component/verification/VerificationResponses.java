/*
 * Gson model for a verification result holding the string from JSON key "code".
 */
package me.ele.component.verification;

import com.google.gson.annotations.SerializedName;

public interface VerificationResponses {

    class VerifyCodeResult {

        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }
    }

}
