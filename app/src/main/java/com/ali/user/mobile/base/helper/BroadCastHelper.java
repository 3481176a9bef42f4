/*
 * Sends the sign-in events as broadcasts. Every overload funnels into the six-argument
 * sendBroadcast, which defaults to not-from-register, error code 0 and absent text extras. The
 * intent's action is the LoginAction's enum name and its target is limited to the app's package.
 * sendLocalBroadCast instead passes an intent the caller built through LocalBroadcastManager.
 */
package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;

/**
 * Sends the sign-in events inside this app: each broadcast's action is the event's name, with the
 * outcome in its extras.
 */
public class BroadCastHelper {
    public static final String EXTRA_FROM_REGISTER = "isFromRegister";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_DATA = "extData";
    public static final String EXTRA_SOURCE = "source";

    public static void sendBroadcast(LoginAction action) {
        sendBroadcast(action, false, 0, null, null, null);
    }

    public static void sendBroadcast(LoginAction action, boolean fromRegister, String source) {
        sendBroadcast(action, fromRegister, 0, null, null, source);
    }

    public static void sendBroadcast(LoginAction action, boolean fromRegister, int errorCode, String message, String source) {
        sendBroadcast(action, fromRegister, errorCode, message, null, source);
    }

    public static void sendBroadcast(LoginAction action, boolean fromRegister, int errorCode, String message, String data, String source) {
        Context context = DataProviderFactory.getApplicationContext();
        // Without an application context or an action, nothing is sent and the caller isn't told.
        if (context == null || action == null) {
            return;
        }
        Intent intent = new Intent(action.name());
        // The package restriction keeps the broadcast to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_FROM_REGISTER, fromRegister);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        // A null string is left out rather than put as a null extra, so receivers find the key
        // absent.
        if (message != null) {
            intent.putExtra(EXTRA_MESSAGE, message);
        }
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        if (source != null) {
            intent.putExtra(EXTRA_SOURCE, source);
        }
        context.sendBroadcast(intent);
    }

    /** A failed sign-in, with its code and message. */
    public static void sendLoginFailBroadcast(int errorCode, String message) {
        // A failure carries neither data nor a source.
        sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, errorCode, message, null);
    }

    public static void sendLocalBroadCast(Intent intent) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context != null && intent != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
