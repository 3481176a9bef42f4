/*
 * Runs a login from a handoff Bundle that carries an SSO token from another app, as a
 * BaseLoginTask subclass. buildLoginParam ensures the inherited loginParam exists, sends a
 * tracking event on a background thread and reports success without data. invokeLoginRpc fills an
 * SsoLoginRequest from the bundle and local app data and serializes it with fastjson into the
 * tokenInfo parameter of an ssoLogin version 2.0 RpcRequest. It then sends that request through
 * RpcService, keyed by the user id. The bundle must be non-null before the RPC step, since every
 * field lookup goes through it.
 */
package com.taobao.android.tasks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.tasks.BaseLoginTask;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.model.SSOMasterParam;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sso.v2.model.SsoLoginRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 手淘同主账号登录任务
 */
public class TBSsoLoginTask extends BaseLoginTask {

    /**
     * When set and supporting a method's key, each method here forwards its call to it and skips
     * its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * bundle：手淘同主账号bundle类
     */
    private Bundle bundle;

    static {
        ReportUtil.addClassCallTime(-1594408767);
    }

    public TBSsoLoginTask(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    protected void buildLoginParam(final CommonDataCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83432")) {
            change.ipc$dispatch("83432", new Object[]{this, callback});
            return;
        }
        // The body runs on a background thread, so the callback fires off the caller's thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (loginParam == null) {
                    loginParam = new LoginParam();
                }
                Properties properties = new Properties();
                properties.setProperty("monitor", "T");
                UserTrackAdapter.sendUT("Page_Account_Extend","single_login_commit", "", "tbssoLogin", properties);
                // Null means this task adds no data before the RPC.
                callback.onSuccess(null);
            }
        });
    }

    @Override
    protected void invokeLoginRpc(LoginParam loginParam, RpcRequestCallback<LoginReturnData> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83444")) {
            change.ipc$dispatch("83444", new Object[]{this, loginParam, callback});
            return;
        }
        tbSSOLogin(loginParam, callback);
    }

    @Override
    protected String getLoginType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83436")) {
            return (String) change.ipc$dispatch("83436", new Object[]{this});
        }
        return LoginType.ServerLoginType.TaobaoSSOLogin.getType();
    }

    private void tbSSOLogin(LoginParam loginParam, RpcRequestCallback<LoginReturnData> callback){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83449")) {
            change.ipc$dispatch("83449", new Object[]{this, loginParam, callback});
            return;
        }
        SsoLoginRequest ssoLoginRequest = new SsoLoginRequest();
        // The key of the app that issued the token comes from the bundle; the receiving app's own
        // key comes from the data provider.
        ssoLoginRequest.masterAppKey = bundle.getString("sourceAppKey");
        ssoLoginRequest.slaveAppKey = DataProviderFactory.getDataProvider().getAppkey();
        ssoLoginRequest.ssoToken = bundle.getString("ssoToken");
        ssoLoginRequest.ssoVersion = bundle.getString("ssoVersion");

        SSOMasterParam masterParam = new SSOMasterParam();
        masterParam.appKey = ssoLoginRequest.masterAppKey;
        masterParam.ssoToken = ssoLoginRequest.ssoToken;

        ssoLoginRequest.sign = bundle.getString("sign");

        String uuid = bundle.getString("uuid");
        // A missing or empty uuid in the bundle falls back to the private uuid preferences file,
        // and to an empty string if that file has none.
        if (TextUtils.isEmpty(uuid)) {
            uuid = DataProviderFactory.getApplicationContext()
                    .getSharedPreferences("uuid", Context.MODE_PRIVATE).getString("uuid", "");
        }
        ssoLoginRequest.uuid = uuid;

        // Bundle.getLong yields 0 when the key is absent or stored as another type, so a String
        // value such as "12345" gives 0 here and is then parsed to 12345 below.
        ssoLoginRequest.masterT = bundle.getLong("masterT", 0);
        if (ssoLoginRequest.masterT == 0) {
            // A missing or non-numeric string throws inside parseLong; the exception is caught and
            // masterT stays 0.
            try {
                ssoLoginRequest.masterT = Long.parseLong(bundle.getString("masterT"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // appName is the same app key as slaveAppKey.
        ssoLoginRequest.appName = DataProviderFactory.getDataProvider().getAppkey();
        ssoLoginRequest.sdkVersion = AppInfo.getInstance().getSdkVersion();

        // The bundle's userId becomes hid, which also keys the RPC call below.
        ssoLoginRequest.hid = bundle.getString("userId");
        ssoLoginRequest.site = DataProviderFactory.getDataProvider().getSite();

        Map<String, Object> extMap = new HashMap<String, Object>();
        String taoKidsLoginStatus = bundle.getString("taoKidsLoginStatus");
        // Each kids field goes into ext only when non-empty, so ext can be an empty map.
        if (!TextUtils.isEmpty(taoKidsLoginStatus)) {
            extMap.put("taoKidsLoginStatus", taoKidsLoginStatus);
        }
        String taoKidsUserId = bundle.getString("taoKidsUserId");
        if (!TextUtils.isEmpty(taoKidsUserId)) {
            extMap.put("taoKidsUserId", taoKidsUserId);
        }

        ssoLoginRequest.ext = extMap;

        RpcRequest rpcRequest = new RpcRequest();
        rpcRequest.API_NAME = "com.taobao.mtop.mloginService.ssoLogin";
        rpcRequest.VERSION = "2.0";

        rpcRequest.addParam("hid", ssoLoginRequest.hid);
        // The whole request, ext included, is sent as one JSON string.
        rpcRequest.addParam("tokenInfo", JSON.toJSONString(ssoLoginRequest));
        rpcRequest.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        // This top-level ext is always an empty JSON object, separate from the ext inside
        // tokenInfo.
        rpcRequest.addParam("ext", JSON.toJSONString(new HashMap()));
        rpcRequest.requestSite = DataProviderFactory.getDataProvider().getSite();
        // A null hid becomes the text "null" through String.valueOf.
        ServiceFactory.getService(RpcService.class)
                .remoteBusiness(rpcRequest, DefaultLoginResponseData.class, String.valueOf(ssoLoginRequest.hid), callback);
    }

}
