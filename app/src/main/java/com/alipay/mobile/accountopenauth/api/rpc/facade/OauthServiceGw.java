package com.alipay.mobile.accountopenauth.api.rpc.facade;

import com.alipay.mobile.accountopenauth.api.rpc.model.req.OauthConfirmReq;
import com.alipay.mobile.accountopenauth.api.rpc.model.req.OauthPreCheckReq;
import com.alipay.mobile.accountopenauth.api.rpc.model.res.TinyAppAuthExecuteResult;
import com.alipay.mobile.accountopenauth.api.rpc.model.res.TinyAppAuthPreCheckResult;

/**
 * The wallet sign-in authorization remote calls; the inside RpcService gives their proxy.
 */
public interface OauthServiceGw {

    TinyAppAuthPreCheckResult alipayAuthPreCheck(OauthPreCheckReq request);

    TinyAppAuthExecuteResult alipayLoginConfirm(OauthConfirmReq request);
}
