/*
 * Wraps a state Bundle in an Intent under the extra "session_state" and sends it in-process
 * through LocalBroadcastManager, using a fixed action and the given package.
 */
package com.alibaba.android.split.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MessageBus {

    public static void send(Context context, String pkgName,Bundle bundle) {
        Intent intent = new Intent();
        intent.setPackage(pkgName);
        intent.setAction("com.alibaba.android.split.core.splitinstall.receiver.SplitInstallUpdateIntentService");
        intent.putExtra("session_state", bundle);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        // FLAG_RECEIVER_VISIBLE_TO_INSTANT_APPS exists only from API 26, so it is added only on
        // those versions.
        if (isAbove26()) {
            intent.addFlags(Intent.FLAG_RECEIVER_VISIBLE_TO_INSTANT_APPS);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static boolean isAbove26() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
