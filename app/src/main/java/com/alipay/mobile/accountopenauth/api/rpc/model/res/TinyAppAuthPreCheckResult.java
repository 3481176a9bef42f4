/*
 * A result model that starts as success, with both error fields set to "unKnow".
 */
package com.alipay.mobile.accountopenauth.api.rpc.model.res;

public class TinyAppAuthPreCheckResult {

    public boolean isSuccess = true;

    public String errorCode = "unKnow";

    public String errorMsg = "unKnow";

}
