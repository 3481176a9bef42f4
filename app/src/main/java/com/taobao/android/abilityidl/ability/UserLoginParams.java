package com.taobao.android.abilityidl.ability;

import java.io.Serializable;
import java.util.Map;

/**
 * The input of the user ability's login: whether only a silent sign-in may run, and the calling
 * business.
 */
public class UserLoginParams implements Serializable {

    public boolean autoLoginOnly;
    public String source;

    public UserLoginParams() {
    }

    public UserLoginParams(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        Object auto = params.get("autoLoginOnly");
        autoLoginOnly = auto instanceof Boolean ? (Boolean) auto : Boolean.parseBoolean(String.valueOf(auto));
        Object src = params.get("source");
        source = src == null ? null : String.valueOf(src);
    }
}
