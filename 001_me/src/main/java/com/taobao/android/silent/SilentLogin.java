/*
 * Performs a silent single-sign-on login with a token. login builds a LoginParam carrying a trace
 * id, registers it with TBSsoLogin, logs a commit event, and then asks SilentPresenter to send the
 * token. In the callback, response code 3000 goes to onReceiveSuccess, which logs success events
 * and passes the return data to LoginDataHelper. Any other outcome goes to onError, which opens an
 * H5 page, shows the server message and broadcasts a failure, or only broadcasts a failure.
 * sendFailBroadcast posts its work to the main thread.
 */
package com.taobao.android.silent;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.base.helper.LoginResultHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.TBSsoLogin;
import com.taobao.login4android.constants.LoginStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import me.ele.R;

/**
 * 免密登录辅助类
 *
 */
public class SilentLogin {

    private static transient IpChange $ipChange;

    public static void login(final Activity activity, final String pageName, String silentToken) {// 用silentToken进行silent login

        if (AndroidInstantRuntime.support($ipChange, "88540")) {
            $ipChange.ipc$dispatch("88540", new Object[]{activity, pageName, silentToken});
        } else {
            // Final so the anonymous callback can read it; its traceId ties the commit, RPC-result
            // and success or failure events together.
            final LoginParam loginParam = new LoginParam();
            loginParam.traceId = ApiReferer.generateTraceId("ssoSilent", pageName);
            loginParam.loginSourcePage = pageName;
            loginParam.loginSourceType = "ssoSilent";
            //设置传递参数
            TBSsoLogin.setTraceParam(loginParam);


            Properties properties = new Properties();
            properties.setProperty("monitor", "T");
            properties.setProperty("sdkTraceId", loginParam.traceId);
            UserTrackAdapter.sendUT(pageName, "single_login_commit", "", "ssoSilent", properties);
            // The callback below is the only path by which the result is handled; nothing after
            // this call waits for it.
            SilentPresenter.loginBySilentToken(silentToken, new RpcRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(RpcResponse rpcResponse) {
                    if (AndroidInstantRuntime.support($ipChange, "88494")) {
                        $ipChange.ipc$dispatch("88494", new Object[]{this, rpcResponse});
                    } else if (rpcResponse != null && rpcResponse.code == 3000) {
                        onReceiveSuccess(rpcResponse, loginParam);
                    } else {
                        onError(rpcResponse);
                    }
                }

                @Override
                public void onError(RpcResponse rpcResponse) {
                    if (AndroidInstantRuntime.support($ipChange, "88480")) {
                        $ipChange.ipc$dispatch("88480", new Object[]{this, rpcResponse});
                    } else if (rpcResponse != null &&
                            "H5".equals(rpcResponse.actionType) && rpcResponse.returnValue != null) {
                        LoginReturnData loginReturnData = (LoginReturnData)rpcResponse.returnValue;
                        LoginParam loginParam = new LoginParam();
                        loginParam.tokenType = "TaobaoSSO";
                        loginParam.errorCode = rpcResponse.code + "";
                        LoginResultHelper.gotoH5PlaceHolder(activity, loginReturnData, loginParam);
                    } else if(rpcResponse != null && rpcResponse.actionType != null && !TextUtils.isEmpty(rpcResponse.message) ) {
                        // The code as text, for example 1001 becomes "1001".
                        String errCode = (rpcResponse == null ? "-1" : "" + rpcResponse.code);
                        if (loginParam != null) {
                            Properties properties = new Properties();
                            properties.setProperty("sdkTraceId", "" + loginParam.traceId);
                            properties.setProperty("continueLogin", "F");
                            properties.setProperty("site", "" + loginParam.loginSite);
                            // Logged with continueLogin "F" before the summary failure event.
                            UserTrackAdapter.sendUT(pageName, "loginRpc_failure", errCode, "ssoSilent", properties);
                        }

                        Properties errorProperties = new Properties();
                        errorProperties.setProperty("sdkTraceId", loginParam == null ? "" : "" + loginParam.traceId);
                        errorProperties.setProperty("monitor", "T");
                        errorProperties.setProperty("site", "" + DataProviderFactory.getDataProvider().getSite());
                        UserTrackAdapter.sendUT(pageName, "single_login_failure", errCode, "ssoSilent", errorProperties);
                        // The user sees the server's own message, while the broadcast below
                        // carries the localized network-error string instead.
                        new ActivityUIHelper(activity).toast(rpcResponse.message, Toast.LENGTH_SHORT);

                        sendFailBroadcast(rpcResponse.code, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));

                    }else{
                        sendFailBroadcast(-1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));
                    }
                }
            });
        }


    }

    /**
     * Runs on the main thread through MainThreadExecutor. It first resets the last cookie refresh
     * time to 0 and then sends a local NETWORK_ERROR broadcast. The intent gets a message extra
     * only when message is non-empty.
     */
    private static void sendFailBroadcast(final int code, final String message) {
        if (AndroidInstantRuntime.support($ipChange, "88545")) {
            $ipChange.ipc$dispatch("88545", new Object[]{code, message});
        } else {
            MainThreadExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "88450")) {
                        $ipChange.ipc$dispatch("88450", new Object[]{this});
                    } else {
                        LoginStatus.setLastRefreshCookieTime(0);
                        Intent intent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
                        if (!TextUtils.isEmpty(message)) {
                            intent.putExtra("message", message);
                        }
                        BroadCastHelper.sendLocalBroadCast(intent);

                    }
                }
            });
        }
    }

    /**
     * The two tracking events are sent only when loginParam is non-null. The return data is always
     * processed afterwards with loginType "ssoSilent". The first argument true is passed to
     * processLoginReturnData.
     */
    private static void onReceiveSuccess(RpcResponse<LoginReturnData> rpcResponse, LoginParam loginParam) {
        if (AndroidInstantRuntime.support($ipChange, "88543")) {
            $ipChange.ipc$dispatch("88543", new Object[]{rpcResponse, loginParam});
        }else{
            if (loginParam != null) {
                // 下发RPC成功
                Properties properties = new Properties();
                properties.setProperty("sdkTraceId", "" + loginParam.traceId);
                properties.setProperty("continueLogin", "F");
                properties.setProperty("loginId", "" + loginParam.loginAccount);
                properties.setProperty("site", "" + loginParam.loginSite);
                UserTrackAdapter.sendUT(loginParam.loginSourcePage, "loginRpc_success", "", "ssoSilent", properties);

                Properties errorProperties = new Properties();
                errorProperties.setProperty("sdkTraceId", "" + loginParam.traceId);
                errorProperties.setProperty("monitor", "T");
                errorProperties.setProperty("site", "" + DataProviderFactory.getDataProvider().getSite());
                errorProperties.setProperty("loginId", "" + loginParam.loginAccount);
                UserTrackAdapter.sendUT(loginParam.loginSourcePage, "single_login_success", "", "ssoSilent", errorProperties);
            }


            Map<String, String> params = new HashMap<String, String>();
            params.put("loginType", "ssoSilent");
            LoginDataHelper.processLoginReturnData(true, rpcResponse.returnValue, params);
        }

    }

}
