/*
 * Carries the password-reset body: the constructor stores the validate token, validate code and
 * new password, in that order, under the snake_case keys given by @SerializedName.
 */
package me.ele.account.biz.api;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface PasswordApi {
    class PasswordResetRequest {
        @SerializedName("validate_token")
        public String validateToken;
        @SerializedName("validate_code")
        public String validateCode;
        @SerializedName("password")
        public String password;

        static {
            ReportUtil.addClassCallTime(929811953);
        }

        /**
         * Argument order matters: all three are Strings, so a swap compiles but sends values under
         * the wrong keys.
         */
        public PasswordResetRequest(String validateToken, String validateCode, String password) {
            this.validateToken = validateToken;
            this.validateCode = validateCode;
            this.password = password;
        }
    }
}
