// Stand-in for the sign-in SDK's broadcast helper (com.taobao.login4android.broadcast.LoginBroadcastHelper).
package com.taobao.login4android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Registers receivers for the sign-in events and sends them inside this app. */
public class LoginBroadcastHelper {

    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (LoginAction action : LoginAction.values()) {
            filter.addAction(action.name());
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterLoginReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            app.unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
            // already unregistered
        }
    }

    public static void sendLoginBroadcast(Context context, LoginAction action) {
        if (context == null || action == null) {
            return;
        }
        Intent intent = new Intent(action.name());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
