package com.mobile.auth.gatewayauth.manager.compat;

import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * Turns carrier result codes into the codes the gateway auth SDK reports, for one API level.
 */
public interface ResultCodeProcessor {

    String convertCode(String code);

    TokenRet convertErrorInfo(String code, String msg, String vendor);

    String getApiLevel();
}
