/*
 * Plain public-field request for binding a third-party account: bind type, platform, token, old
 * and new third-party ids, nickname, head URL, openId, app name and hid.
 */
package com.taobao.android.sns4android.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExtraCainiaoBindRequest {
    public int bindType;
    public String extraBindManageFrom;
    public String thirdBindToken;
    public String headUrl;
    public String openId;
    public String appName;
    public String snsPlatform;
    public String thirdNick;
    public String oldThirdPartId;
    public long hid;
    public String thirdPartId;

    static {
        ReportUtil.addClassCallTime(1332668249);
    }
}
