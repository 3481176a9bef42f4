/*
 * Runs a one-tap login that exchanges an auth code and a DES key, both given at construction, for
 * a login result. buildLoginParam ensures the inherited loginParam exists, sends a tracking event
 * tagged with the page name and trace id on a background thread, then reports success without
 * data. invokeLoginRpc builds a parameter map from the stored values plus a device token. It has
 * UserLoginServiceImpl turn that map into an RpcRequest and sends it through RpcService with
 * DefaultLoginResponseData as the response class.
 */
package com.taobao.android.tasks;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.login.tasks.BaseLoginTask;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 支付宝一键登录任务
 */
public class AlipaySsoLoginTask extends BaseLoginTask {

    /**
     * When set and supporting a method's key, each method here forwards its call to it and skips
     * its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * authCode：支付宝用户身份标识
     */
    private String authCode;
    /**
     * securityKey：支付宝SSO的DES密钥
     */
    private String securityKey;

    static {
        ReportUtil.addClassCallTime(-1204660035);
    }

    /**
     * Both values are stored unchecked and sent unchanged in the request map.
     */
    public AlipaySsoLoginTask(String authCode, String securityKey) {
        this.authCode = authCode;
        this.securityKey = securityKey;
    }

    @Override
    protected void buildLoginParam(final CommonDataCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83452")) {
            change.ipc$dispatch("83452", new Object[]{this, callback});
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (loginParam == null) {
                    loginParam = new LoginParam();
                }
                // Falls back to Page_Account_Extend when no tracking model was set.
                String pageName = (trackingModel == null ? "Page_Account_Extend" : trackingModel.pageName);

                Properties properties = new Properties();
                properties.setProperty("monitor", "T");
                // Concatenating with an empty string turns traceId into text whatever its type.
                properties.setProperty("sdkTraceId", (loginParam == null ? "" : loginParam.traceId + ""));
                UserTrackAdapter.sendUT(pageName, "single_login_commit", "", "asoLogin", properties);

                callback.onSuccess(null);
            }
        });
    }

    @Override
    protected void invokeLoginRpc(LoginParam loginParam, RpcRequestCallback<LoginReturnData> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83460")) {
            change.ipc$dispatch("83460", new Object[]{this, loginParam, callback});
            return;
        }
        alipaySSOLogin(loginParam, callback);
    }

    @Override
    protected String getLoginType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83453")) {
            return (String) change.ipc$dispatch("83453", new Object[]{this});
        }
        return LoginType.ServerLoginType.AlipaySSOLogin.getType();
    }

    private void alipaySSOLogin(LoginParam param, RpcRequestCallback<LoginReturnData> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83440")) {
            change.ipc$dispatch("83440", new Object[]{this, param, callback});
            return;
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("auth_code", authCode);
        paramMap.put("alipaySsoDesKey", securityKey);
        // Autoboxed to Boolean.TRUE, since the map holds Objects.
        paramMap.put("alipaySso", true);
        // The uuid entry is the device token from the AlipayInfo singleton, not a value from the
        // caller.
        paramMap.put("uuid", AlipayInfo.getInstance().getApdidToken());
        // The map and loginParam go to the builder; its first argument is passed as null.
        RpcRequest rpcRequest = UserLoginServiceImpl.getInstance()
            .buildAlipaySSOTokenRequest(null, paramMap, param);
        // param must not be null here, as its havanaId is read; that id becomes text through
        // String.valueOf.
        ServiceFactory.getService(RpcService.class).remoteBusiness(rpcRequest, DefaultLoginResponseData.class,
                                                                   String.valueOf(param.havanaId), callback);
    }

}
