/*
 * Public-field holder for an SMS apply result; every field, codeLength included, is a String that
 * stays null unless set.
 */
package com.ali.user.mobile.register.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SmsApplyResult {

    public String sendType;

    public String helpVideoUrl;

    public String sendSmsResult;

    public String sdkSessionId;
    public String codeLength;

    static {
        ReportUtil.addClassCallTime(1230359964);
    }
}
