/*
 * Holds a user's nickname and user ID, copied from an mtop LoginContext. It checks validity and
 * compares two instances by the values of those two fields.
 */
package com.o2o.ad.services;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tao.remotebusiness.login.LoginContext;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    @JSONField(name = "nickname")
    public String nickname;

    @JSONField(name = "user_id")
    public String userId;

    /**
     * A null context gives an instance with both fields null, which isValid reports as false.
     */
    public static LoginInfo from(LoginContext loginContext) {
        LoginInfo loginInfo = new LoginInfo();
        if (loginContext != null) {
            loginInfo.nickname = loginContext.nickname;
            loginInfo.userId = loginContext.userId;
        }
        return loginInfo;
    }

    /**
     * Left out of JSON output. It returns true only when both userId and nickname are non-null and
     * non-empty.
     */
    @JSONField(serialize = false)
    public boolean isValid() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(nickname);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this){
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj instanceof LoginInfo) {
            LoginInfo other = (LoginInfo)obj;
            // TextUtils.equals treats two nulls as equal, so two instances with both fields empty
            // compare equal.
            return TextUtils.equals(other.nickname, nickname)
                    && TextUtils.equals(other.userId, userId);
        } else {
            return false;
        }
    }
}
