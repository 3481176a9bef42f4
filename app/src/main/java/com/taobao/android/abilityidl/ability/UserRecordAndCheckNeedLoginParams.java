package com.taobao.android.abilityidl.ability;

import java.io.Serializable;
import java.util.Map;

/**
 * The input of the user ability's recordAndCheckNeedLogin; the page's values are kept as given.
 */
public class UserRecordAndCheckNeedLoginParams implements Serializable {

    public Map<String, Object> params;

    public UserRecordAndCheckNeedLoginParams() {
    }

    public UserRecordAndCheckNeedLoginParams(Map<String, Object> params) {
        this.params = params;
    }
}
