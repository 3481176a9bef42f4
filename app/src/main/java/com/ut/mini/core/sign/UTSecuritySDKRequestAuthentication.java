package com.ut.mini.core.sign;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UTSecuritySDKRequestAuthentication extends UTSecurityThridRequestAuthentication {

    static {
        ReportUtil.addClassCallTime(478984996);
    }

    /**
     * 构造函数
     *
     * @param key 应用签名授权密钥
     */
    public UTSecuritySDKRequestAuthentication(String key) {
        // This constructor passes an empty product key rather than null; the two-argument form
        // forwards proKey unchanged.
        super(key, "");
    }

    /**
     * 构造函数
     *
     * @param key    应用签名授权密钥
     * @param proKey 产品在后台注册的密钥
     */
    public UTSecuritySDKRequestAuthentication(String key, String proKey) {
        super(key, proKey);
    }
}
