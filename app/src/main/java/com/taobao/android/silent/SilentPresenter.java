/*
 * Sends a login request built around a silent token through the RPC service and hands the
 * response, typed as DefaultLoginResponseData, to the caller's callback. The request names a fixed
 * API and version, carries the login fields as one JSON string and security data as a second JSON
 * string. The method returns nothing itself.
 */
package com.taobao.android.silent;

import android.os.Build;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 免密登录请求类
 *
 */
public class SilentPresenter {

    private static transient IpChange $ipChange;

    public static void loginBySilentToken(String silentSSOLoginToken, RpcRequestCallback listener) {

        if (AndroidInstantRuntime.support($ipChange, "88459")) {
            $ipChange.ipc$dispatch("88459", new Object[]{silentSSOLoginToken, listener});
        } else {
            RpcRequest rpcRequest = new RpcRequest();
            rpcRequest.API_NAME = "mtop.taobao.mLoginUnitService.silentSso";
            rpcRequest.VERSION = "1.0";

            SilentSsoLoginRequest silentSsoLoginRequest = new SilentSsoLoginRequest();
            // The token is copied as given, with no null or blank check; the app name comes from
            // the data provider's app key.
            silentSsoLoginRequest.silentSsoLoginToken = silentSSOLoginToken;
            silentSsoLoginRequest.appName = DataProviderFactory.getDataProvider().getAppkey();

            Map<String, String> deviceToken = new HashMap<String, String>();
            deviceToken.put("apiVersion", "2.0");
            try {
                deviceToken.put("deviceName", Build.MODEL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            silentSsoLoginRequest.sdkVersion = AppInfo.getInstance().getSdkVersion();
            silentSsoLoginRequest.ttid = DataProviderFactory.getDataProvider().getTTID();
            silentSsoLoginRequest.utdid = AppInfo.getInstance().getUtdid();


            // fastjson serializes the request object's fields set above into this single string
            // parameter.
            rpcRequest.addParam("loginRequest", JSON.toJSONString(silentSsoLoginRequest));
            rpcRequest.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper
                    .buildWSecurityData()));

            RpcService rpcService = ServiceFactory.getService(RpcService.class);
            // The listener receives whatever remoteBusiness reports for this request; this method
            // never reports success or failure itself.
            rpcService.remoteBusiness(rpcRequest, DefaultLoginResponseData.class, listener);
        }

    }

}
