/*
 * Public-field holder for a registration result: session id, H5 URL, continue-login token, numeric
 * havanaId, downgrade flag and code length.
 */
package com.ali.user.mobile.register.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RegisterResult {
    public String sdkSessionId;
    public String h5Url;

    public String continueLoginToken;

    public long havanaId;

    public boolean needDowngrade;

    public String codeLength;

    static {
        ReportUtil.addClassCallTime(-1086180310);
    }
}
