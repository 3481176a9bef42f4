/*
 * Minimal bind request holding the SNS platform, the third-party bind token and an
 * extraBindManageFrom value.
 */
package com.taobao.android.sns4android.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SnsBindRequest {
    public String snsPlatform;
    public String thirdBindToken;
    public String extraBindManageFrom;

    static {
        ReportUtil.addClassCallTime(-1173707537);
    }
}
