/*
 * A response holding one validate_token string, filled by Gson and returned unchanged by its
 * getter. It stays null if the key is absent.
 */
package me.ele.havana.biz.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ValidateToken {
    static {
        ReportUtil.addClassCallTime(-699879352);
    }

    @SerializedName("validate_token")
    private String validateToken;

    public String getValidateToken() {
        return validateToken;
    }
}
