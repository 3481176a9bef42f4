/*
 * Mutable holder of one third-party platform's sign-in settings and its SNSPlatform.
 */
package com.taobao.android.sns4android;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * SNS配置类
 */
public class SNSConfig {

    public String app_id;
    public String pid;
    public String appsecret;
    public String scope;
    public SNSPlatform platform;
    /**
     * Only callback and target_id start as empty strings; the other fields start null.
     */
    public String callback = "";

    public String target_id = "";
    public String sign_type;

    static {
        ReportUtil.addClassCallTime(1318491115);
    }
}
