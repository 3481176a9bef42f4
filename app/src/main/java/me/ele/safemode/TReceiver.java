/*
 * Broadcast receiver that throws a RuntimeException on any broadcast when the marker file exists
 * and a debugger is attached, and otherwise only logs.
 */
package me.ele.safemode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

import me.ele.base.log.LogUtil2;

public class TReceiver extends BroadcastReceiver {

    private static transient IpChange $ipChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150567")) {
            ipChange.ipc$dispatch("150567", new Object[]{this, context, intent});
            return;
        }
        // Deliberate crash trigger, only with the marker file present and a debugger attached
        File file = new File("/sdcard/ttcrash.tt");
        if (file.exists() && Debug.isDebuggerConnected()) {
            throw new RuntimeException("ha ha ha ha crash crash");
        }
        // Logged whenever no exception is thrown, including when the file exists but no debugger
        // is connected.
        LogUtil2.verbose("TReceiver", "not exist " + file.getAbsolutePath());
    }
}
