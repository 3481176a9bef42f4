/*
 * Runs a login that relies on one stored token, as a BaseLoginTask subclass. buildLoginParam makes
 * sure the inherited loginParam exists, sends a tracking event on a background thread and reports
 * success with no data. invokeLoginRpc passes only the token and the callback on to
 * SilentPresenter. getLoginType reports the same server login type that TBSsoLoginTask uses.
 */
package com.taobao.android.silent;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.tasks.BaseLoginTask;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Properties;

/**
 * Sso静默登录任务
 */
public class SilentLoginTask extends BaseLoginTask {

    /**
     * When set and reporting support for a method's key, every overridden method here forwards its
     * arguments to it and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * 静默登录的ssoToken
     */
    private String token;

    static {
        ReportUtil.addClassCallTime(-603427726);
    }

    public SilentLoginTask(String token) {
        this.token = token;
    }

    @Override
    protected void buildLoginParam(final CommonDataCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83395")) {
            change.ipc$dispatch("83395", new Object[]{this, callback});
            return;
        }
        // The body runs on a background thread, so the callback fires off the caller's thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // loginParam is inherited state: an existing object is kept and only a missing one
                // is created.
                if (loginParam == null) {
                    loginParam = new LoginParam();
                }
                Properties properties = new Properties();
                properties.setProperty("monitor", "T");
                UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_commit", "", "ssoSilent", properties);
                // Null means this task adds no data before the login RPC.
                callback.onSuccess(null);
            }
        });
    }

    @Override
    protected void invokeLoginRpc(LoginParam loginParam, RpcRequestCallback<LoginReturnData> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83400")) {
            change.ipc$dispatch("83400", new Object[]{this, loginParam, callback});
            return;
        }
        tbSSOLogin(loginParam, callback);
    }

    @Override
    protected String getLoginType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83397")) {
            return (String) change.ipc$dispatch("83397", new Object[]{this});
        }
        return LoginType.ServerLoginType.TaobaoSSOLogin.getType();
    }

    private void tbSSOLogin(LoginParam loginParam, RpcRequestCallback<LoginReturnData> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83401")) {
            change.ipc$dispatch("83401", new Object[]{this, loginParam, callback});
            return;
        }
        // Only the token reaches the request; the loginParam argument is not passed on.
        SilentPresenter.loginBySilentToken(token, callback);
    }

}
