/*
 * Holds a Gson-mapped model whose only field takes the JSON "code" value, read through getCode.
 */
package me.ele.component.verification;

import com.google.gson.annotations.SerializedName;

public interface CaptchaModels {

    class CodeResponse {

        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }

    }
}
