/*
 * Holds a response parsed by Gson: a binding token, a flag for whether a mobile number must be
 * bound, and a user id. The fields have no setters and are filled by deserialization or by code in
 * the same package.
 */
package me.ele.havana.biz.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.account.model.User;

public class AccountBinding {
    static {
        ReportUtil.addClassCallTime(1550763704);
    }

    @SerializedName("binding_token")
    String bindingToken;

    @SerializedName("need_bind_mobile")
    boolean needBindMobile;

    @SerializedName("user_id")
    long userId;

    /**
     * Builds a new User from userId on every call, so each call returns a separate object.
     */
    public User getUserInfo() {
        return new User(userId);
    }

    public boolean isNeedBindMobile() {
        return needBindMobile;
    }

    public String getBindingToken() {
        return bindingToken;
    }
}
