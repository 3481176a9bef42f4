// Stand-in for the sign-in SDK's entry point (com.taobao.login4android.Login). The sign-in service is not
// rebuilt: no session ever starts, and each request that needs the server fails as with no network.
package com.taobao.login4android;

import android.content.Context;
import android.os.Bundle;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;

import java.util.Map;

/** The app's sign-in state and the sign-in pages, as the SDK offers them. */
public class Login {
    /** The SDK's session store; none, as no session starts. */
    public static volatile Object session;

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
    public static void navByScene(Context ctx, String scene, Map<String, String> params) {
        LoginBroadcastHelper.sendLoginBroadcast(ctx != null ? ctx : context, LoginAction.NOTIFY_LOGIN_FAILED);
    }

    /** Ends the (absent) session and tells the app. */
    public static void logout() {
        LoginBroadcastHelper.sendLoginBroadcast(context, LoginAction.NOTIFY_LOGOUT);
    }
}
