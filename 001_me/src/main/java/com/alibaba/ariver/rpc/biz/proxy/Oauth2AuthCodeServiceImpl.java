/*
 * Runs the two OAuth auth-code RPCs for mini apps: executing an authorization and getting the skip
 * or pre-decision result. Each public method converts its request model to a protobuf bean, builds
 * an RPC config carrying the app id and an H5 header, calls the facade, and converts the reply
 * back into a result model. The facade proxy is created lazily on first use and then shared by
 * both methods. A remote config switch picks which skip call is made.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.rpc.biz.Oauth2AuthCodeFacade;
import com.alibaba.ariver.rpc.biz.RpcBeanConverter;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Oauth2AuthCodeServiceImpl implements Oauth2AuthCodeService {

    private static final String TAG = "Ariver:Oauth2AuthCodeServiceImpl";
    /**
     * Built by the first call with that call's config and reused afterwards, so the app ids in
     * later calls do not change the proxy it was built with.
     */
    private Oauth2AuthCodeFacade facade;

    @Override
    public AuthExecuteResultModel executeAuth(AuthExecuteRequestModel request) {
        WalletAuthExecuteRequestPB executeRequestPB = RpcBeanConverter.fromModel(request);
        AuthExecuteResultModel authExecuteResultModel = RpcBeanConverter.fromPB(getOauth2AuthCodeFacade(initRpcConfig(request.getAppId())).executeAuth(executeRequestPB));
        RVLogger.d(TAG, "executeAuth");
        return authExecuteResultModel;
    }

    @Override
    public AuthSkipResultModel getAuthSkipResult(String taobaoAppId, App app, AuthSkipRequestModel request) {
        WalletAuthSkipRequestPB walletAuthSkipRequestPB = RpcBeanConverter.fromModel(request);
        // A null app yields an empty tiny-app id instead of an exception.
        String appId = app == null ? "" : app.getAppId();
        RVRpcConfig rpcConfig = initRpcConfig(appId);

        // The switch is read on every call, so a change to it applies to the next request. When
        // enabled, getAuthPreDecision is called; otherwise getAuthContentOrAutoAuth is called.
        AuthSkipResultModel authSkipResultModel = RpcBeanConverter.fromPB(enableNewGetAuthCode()
                ? getOauth2AuthCodeFacade(rpcConfig).getAuthPreDecision(walletAuthSkipRequestPB)
                : getOauth2AuthCodeFacade(rpcConfig).getAuthContentOrAutoAuth(walletAuthSkipRequestPB));
        RVLogger.d(TAG, "getAuthSkipResult");
        return authSkipResultModel;
    }

    private boolean enableNewGetAuthCode() {
        String config = RVProxy.get(RVConfigService.class).getConfig("h5_newGetAuthCodeConfig", "");
        JSONObject jsonObject = JSONUtils.parseObject(config);
        // For example, {"enable":true} returns true, while a null result, an empty object or one
        // without "enable" returns false.
        if (jsonObject == null || jsonObject.isEmpty()) {
            return false;
        }
        return JSONUtils.getBoolean(jsonObject, "enable", false);
    }

    private RVRpcConfig initRpcConfig(String appId) {
        Map<String, String> headers = new HashMap<>();
        // Every request built from this config carries the header useh5=true.
        headers.put("useh5", "true");
        return new RVRpcConfig.Builder()
                .tinyAppId(appId)
                .requestHeader(headers)
                .build();
    }

    private Oauth2AuthCodeFacade getOauth2AuthCodeFacade(RVRpcConfig config) {
        if (facade == null) {
            facade = RVProxy.get(RVRpcProxy.class).getPBRpcProxy(Oauth2AuthCodeFacade.class, config);
        }
        return facade;
    }
}
