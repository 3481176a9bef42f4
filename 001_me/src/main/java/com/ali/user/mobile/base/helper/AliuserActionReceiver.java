/*
 * Turns login SDK broadcast intents into the app's own login notifications. Every non-null intent
 * first clears the current login source, then its action selects a branch that may reset the login
 * flag, clear the browser entry URL, call the login filter registered for the session's login
 * site, and re-broadcast a LoginAction through BroadCastHelper. The OPEN action clears session
 * data on a background thread, and webview result intents map a business type to a specific
 * success action.
 */
package com.ali.user.mobile.base.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.LoginFrom;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.session.SessionManager;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AliuserActionReceiver extends BroadcastReceiver {

    public static final String TAG = "login.AliuserActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent returns before any global state is touched.
        if(intent == null) return;

        //clean global resource
        cleanGlobalResource();

        String intentAction = intent.getAction();
        // The session is fetched once and is final because the background runnable in the OPEN
        // branch captures it.
        final SessionManager session = SessionManager.getInstance(DataProviderFactory.getApplicationContext());

        if (intentAction.equals("com.ali.user.sdk.login.SUCCESS")) {

            boolean fromRegister = intent.getBooleanExtra("from_register", false);
            String message = intent.getStringExtra("message");

            if (fromRegister) {
                UTAnalytics.getInstance().userRegister(session.getNick());
            }

            // Keys are added only when the intent carries the matching extra; uid is copied
            // whenever nick is present, so it is null if the intent has nick but no uid.
            Map<String, String> extData = new HashMap<String, String>();
            if (intent.hasExtra("nick")) {
                extData.put("nick", intent.getStringExtra("nick"));
                extData.put("uid", intent.getStringExtra("uid"));
            }

            if(intent.hasExtra("loginType")) {
                extData.put("loginType", intent.getStringExtra("loginType"));
            }

            if (intent.hasExtra("loginFrom")) {
                extData.put("loginFrom", intent.getStringExtra("loginFrom"));
            }

            if (intent.hasExtra("login_account")) {
                extData.put("login_account", intent.getStringExtra("login_account"));
            }

            LoginStatus.resetLoginFlag();

            // 非自动登录时标记 loginExtData
            if (!TextUtils.equals(LoginType.ServerLoginType.AutoLogin.getType(), intent.getStringExtra("loginType"))) {
                extData.put("loginExtData", "true");
            }

            // Success is reported with error code 0 and the intent's message, along with the
            // collected extData.
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, false, 0, message, extData, "");

            //登录成功,则清空网页登录入口
            LoginStatus.browserRefUrl = "";
        } else if (intentAction.equals("com.ali.user.sdk.login.FAIL")) {

            LoginStatus.browserRefUrl = "";

            LoginStatus.resetLoginFlag();

            int errorCode = intent.getIntExtra("errorCode", 0);
            String message = intent.getStringExtra("message");

            // The filter is looked up by the current login site and called only when one is
            // registered; errorCode defaults to 0 when the intent lacks it.
            if (AliUserLogin.getLoginFilter((SessionManager.getInstance(DataProviderFactory.getApplicationContext())).getLoginSite()) != null) {
                AliUserLogin.getLoginFilter(
                    (SessionManager.getInstance(DataProviderFactory.getApplicationContext())).getLoginSite()).onLoginFail(
                    errorCode, message);
            }
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, errorCode, message, "");

        } else if (intentAction.equals("com.ali.user.sdk.login.CANCEL")) {

            LoginStatus.resetLoginFlag();

            //登录Filter，回调onLoginFail,通知login调用方
            if (AliUserLogin.getLoginFilter((SessionManager.getInstance(DataProviderFactory.getApplicationContext())).getLoginSite()) != null) {
                AliUserLogin.getLoginFilter(
                    (SessionManager.getInstance(DataProviderFactory.getApplicationContext())).getLoginSite()).onLoginFail(0, "cancel");
            }

            sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
            //登录 取消，则清空网页登录入口
            LoginStatus.browserRefUrl = "";
            // When the cancelled login came from an account change, the earlier cookies are
            // restored.
            if (LoginStatus.isFromChangeAccount()) {
                session.recoverCookie();
            }
        } else if (intentAction.equals("com.ali.user.sdk.login.OPEN")) {

            TLogAdapter.e(TAG, "clear sessionInfo in AliUserActionReceiver");
            //注销 or 切换账户清空session信息
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    // During an account change only the cookie manager is cleared; otherwise the
                    // whole session info is cleared.
                    if (LoginStatus.isFromChangeAccount()) {
                        session.clearCookieManager();
                    }else{
                        session.clearSessionInfo();
                    }
                }
            });

            sendBroadcast(LoginAction.NOTIFY_USER_LOGIN);

        } else if (intentAction.equals("NOTIFY_LOGIN_STATUS_RESET")) {

            LoginStatus.resetLoginFlag();
            sendBroadcast(LoginAction.NOTIFY_RESET_STATUS);

        } else if (intentAction.equals("com.ali.user.sdk.login.NETWORK_ERROR")) {

            LoginStatus.resetLoginFlag();

            sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);

            LoginStatus.browserRefUrl = "";

        } else if (intentAction.equals("com.ali.user.sdk.webview.cancel")) {
            //通知登录界面内嵌webview调用方关闭界面

            if (intent.getBooleanExtra("sendCancelBroadcast", false) && !LoginStatus.isFromChangeAccount()) {
                sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
            } else {
                sendBroadcast(LoginAction.WEB_ACTIVITY_CANCEL);
            }
        } else if (intentAction.equals("com.ali.user.sdk.webview.result")) {

            String isSuc = intent.getStringExtra("isSuc");
            // Only the exact string "true" counts as success. For example, bizType "bindPhoneNum"
            // sends NOTIFY_BIND_MOBILE_SUCCESS, while an unlisted non-empty bizType "x" is re-sent
            // as the action named "x".
            if ("true".equals(isSuc)) {

                String bizType = intent.getStringExtra("bizType");
                if ("changePhoneNum".equals(bizType)) {
                    sendBroadcast(LoginAction.NOTIFY_CHANGE_MOBILE_SUCCESS);
                } else if ("bindPhoneNum".equals(bizType)) {
                    sendBroadcast(LoginAction.NOTIFY_BIND_MOBILE_SUCCESS);
                } else if ("changePassword".equals(bizType)) {
                    sendBroadcast(LoginAction.NOTIFY_CHANGE_PASSWORD_SUCCESS);
                } else if("h5CancelSiteAccount".equals(bizType)){
                    sendBroadcast(LoginAction.NOTIFY_H5_CANCEL_SITE_ACCOUNT_SUCCESS);
                } else if("h5CancelAccount".equals(bizType)){
                    sendBroadcast(LoginAction.NOTIFY_H5_CANCEL_ACCOUNT_SUCCESS);
                } else if (!TextUtils.isEmpty(bizType)) {
                    sendBroadcast(bizType);
                }

            }
        } else if (intentAction.equals("com.ali.user.sdk.register.cancel")) {
            //通知注册界面内嵌webview调用方关闭界面
            sendBroadcast(LoginAction.NOTIFY_REGISTER_CANCEL);
        } else if (intentAction.equals("com.ali.user.sdk.login.CLOSE")) {
            // Closing the login is reported to listeners as a failed login.
            LoginStatus.resetLoginFlag();
            sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }

    public void sendBroadcast(LoginAction loginAction) {
        BroadCastHelper.sendBroadcast(loginAction, false, "");
    }

    /**
     * Sends an arbitrary action name with code 0, an empty message and no extra data.
     */
    public void sendBroadcast(String action) {
        BroadCastHelper.sendBroadcast(action, false, 0, "", null,"");
    }

    /**
     * The current login source is the only global resource this method resets.
     */
    private void cleanGlobalResource(){
        LoginFrom.setCurrentLoginFrom("");
    }

}
