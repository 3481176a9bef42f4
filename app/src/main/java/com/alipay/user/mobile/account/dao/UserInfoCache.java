/*
 * Keeps a static, mutable map from string keys to UserInfo objects, shared across the process.
 */
package com.alipay.user.mobile.account.dao;

import com.alipay.user.mobile.account.bean.UserInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class UserInfoCache {

    /**
     * Starts null, so readers must null-check before use.
     */
    public static HashMap<String, UserInfo> userInfoMap = null;

    static {
        ReportUtil.addClassCallTime(113470730);
    }
}
