/*
 * Plain record pairing an access token string with its expiresOn value.
 */
package com.taobao.android.sns4android.linkedin;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthToken {
    public long expiresOn;

    public String accessTokenValue;

    static {
        ReportUtil.addClassCallTime(-403044561);
    }
}
