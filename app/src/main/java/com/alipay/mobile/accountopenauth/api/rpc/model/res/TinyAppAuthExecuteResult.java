package com.alipay.mobile.accountopenauth.api.rpc.model.res;

import java.util.Map;

/**
 * Result of a sign-in authorization: "SUCCESS" with the auth code, or the error code and the
 * texts for the confirm page in extInfo.
 */
public class TinyAppAuthExecuteResult {

    public String errorCode;

    public String authCode;

    public Map<String, String> extInfo;
}
