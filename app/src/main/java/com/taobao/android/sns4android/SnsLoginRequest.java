/*
 * Login request for third-party sign-in, carrying the provider's user id, first name, token,
 * provider type, open id and email beside LoginRequestBase fields.
 */
package com.taobao.android.sns4android;

import com.ali.user.mobile.rpc.login.model.LoginRequestBase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SnsLoginRequest extends LoginRequestBase {

    /**
     * 第三方信息
     */
    public String userId;
    public String firstName;
    public String token;
    public String snsType;
    public String trustOpenId;
    public String email;

    static {
        ReportUtil.addClassCallTime(216290511);
    }
}
