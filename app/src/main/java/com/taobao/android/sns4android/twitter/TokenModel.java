/*
 * Holds the app key and secret and the user token and secret serialized into the account token.
 */
package com.taobao.android.sns4android.twitter;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TokenModel {
    public String consumerKey;
    public String consumerSecret;
    public String authToken;
    public String authSecret;

    static {
        ReportUtil.addClassCallTime(-693914661);
    }
}
