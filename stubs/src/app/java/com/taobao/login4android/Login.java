// Stand-in for the sign-in SDK's entry point (com.taobao.login4android.Login). The sign-in service is not
// rebuilt: no session ever starts, and each request that needs the server fails as with no network.
package com.taobao.login4android;

import android.content.Context;
import android.os.Bundle;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.model.CommonCallback;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

/** The app's sign-in state and the sign-in pages, as the SDK offers them. */
public class Login {
    /** Not one of the server's codes: the request never reached it. */
    public static final int NETWORK_ERROR = -1;

    /** The SDK's session store; none, as no session starts. */
    public static volatile SessionManager session;

    private static volatile Context context;
    private static volatile LoginEnvType envType;

    public static void init(Context ctx, String appKey, String ttid, LoginEnvType env, Object appProvider) {
        context = ctx == null ? null : ctx.getApplicationContext();
        envType = env;
    }

    public static boolean checkSessionValid() {
        return false;
    }

    public static boolean checkSessionValidWithMinusSeconds(int seconds) {
        return false;
    }

    public static String getUserId() {
        return null;
    }

    /** The user id of the previous session; none, as no session ever started. */
    public static String getOldUserId() {
        return null;
    }

    public static String getSid() {
        return null;
    }

    public static String getNick() {
        return null;
    }

    public static String getExtJson() {
        return null;
    }

    /** Signing in needs the server: it fails and says so by broadcast. */
    public static void login(boolean showUI, Bundle bundle) {
        LoginBroadcastHelper.sendLoginBroadcast(context, LoginAction.NOTIFY_LOGIN_FAILED);
    }

    /** Identity verification needs the server: it fails and says so by broadcast. */
    public static void navToIVByScene(Context ctx, String scene, Bundle bundle) {
        LoginBroadcastHelper.sendLoginBroadcast(ctx != null ? ctx : context, LoginAction.NOTIFY_IV_FAIL);
    }

    public static void navByScene(Context ctx, String scene) {
        navByScene(ctx, scene, null);
    }

    /** Account pages need the server: the request fails as a failed sign-in. */
    public static void navByScene(Context ctx, String scene, Map<String, ?> params) {
        LoginBroadcastHelper.sendLoginBroadcast(ctx != null ? ctx : context, LoginAction.NOTIFY_LOGIN_FAILED);
    }

    /** The masked phone number of the SIM needs the carrier's server: it fails as with no network. */
    public static void getLoginMaskPhone(int timeoutMs, CommonDataCallback callback) {
        if (callback != null) {
            callback.onFail(NETWORK_ERROR, "network error");
        }
    }

    /** One-tap sign-in with the SIM's number needs the carrier's and the sign-in server: it fails as with no network. */
    public static void onekeyLogin(Context ctx, HashMap<String, String> params, CommonCallback callback) {
        if (callback != null) {
            callback.onFail(NETWORK_ERROR, "network error");
        }
    }

    /** Fingerprint sign-in needs the sign-in server: it fails as with no network. */
    public static void fingerLogin(String biometricId, CommonCallback callback) {
        if (callback != null) {
            callback.onFail(NETWORK_ERROR, "network error");
        }
    }

    /** Ends the (absent) session and tells the app. */
    public static void logout() {
        LoginBroadcastHelper.sendLoginBroadcast(context, LoginAction.NOTIFY_LOGOUT);
    }
}
