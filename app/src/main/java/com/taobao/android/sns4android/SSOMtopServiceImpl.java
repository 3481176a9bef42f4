/*
 * Sends a token-based SSO login request. authTaobao copies the caller's token and token type into
 * a TokenLoginRequest and adds app and device identifiers from the data provider and AppInfo. It
 * serializes that request and the security-guard data to JSON as two request params, then posts
 * them through the RpcService. Callers get the one shared instance from getInstance.
 */
package com.taobao.android.sns4android;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.TokenLoginRequest;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 
 * @ClassName: SSOMtopServiceImpl
 * @Description: 组装SSO登录mtop请求
 */
public class SSOMtopServiceImpl {
    private static final String TAG = "Login.SSOMtopServiceImpl";
    private static SSOMtopServiceImpl ssoMtopServiceImpl;
    static {
        ReportUtil.addClassCallTime(-284679283);
    }

    public static SSOMtopServiceImpl getInstance() {
        // The instance is created on the first call, and each later call returns that same object.
        if (null == ssoMtopServiceImpl) {
            ssoMtopServiceImpl = new SSOMtopServiceImpl();
        }
        return ssoMtopServiceImpl;
    }

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private SSOMtopServiceImpl() {

    }

    /**
     * 
     * @Title: authTaobao
     * @Description: SSO登录请求(topTokenLogin)
     */
    public DefaultLoginResponseData authTaobao(LoginParam param) {
        RpcRequest rpcRequest = new RpcRequest();
        rpcRequest.API_NAME = "com.taobao.mtop.mloginService.topTokenLogin";
        rpcRequest.VERSION = "1.0";
        TokenLoginRequest tokenRequest = new TokenLoginRequest();
        tokenRequest.appName = DataProviderFactory.getDataProvider().getAppkey();
        tokenRequest.sdkVersion = AppInfo.getInstance().getSdkVersion();
        tokenRequest.ttid = DataProviderFactory.getDataProvider().getTTID();
        tokenRequest.utdid = AppInfo.getInstance().getUtdid();
        tokenRequest.deviceId = DataProviderFactory.getDataProvider().getDeviceId();
        // param must be non-null, or this line throws NullPointerException.
        tokenRequest.token = param.token;
        tokenRequest.tokenType = param.tokenType;

        // Each param value is a JSON string, not a nested object.
        rpcRequest.addParam("tokenInfo", JSON.toJSONString(tokenRequest));
        rpcRequest.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));

        // The reply is parsed into DefaultLoginResponseData and returned unchanged.
        return ServiceFactory.getService(RpcService.class).post(rpcRequest, DefaultLoginResponseData.class);
    }
}
