/*
 * Receives broadcasts, including those sent through the PendingIntent that TReceiver builds for
 * location updates and Bluetooth scans, and only logs that one arrived; the intent and its extras
 * are never read.
 */
package me.ele.privacycheck;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import me.ele.base.log.Logger;

public class TReceiver1 extends BroadcastReceiver {
    private static final String TAG = "TReceiver1";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.d(TAG,"onReceive");
    }

}
