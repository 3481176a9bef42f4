/*
 * Provides a process-wide singleton that sends in-app broadcasts through LocalBroadcastManager,
 * packing an action and a parameter map into an Intent.
 */
package me.ele.newretail.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class LocalBroadcastHelper {
    /**
     * Declared volatile so a thread that sees a non-null reference in getInstance also sees the
     * fully built object.
     */
    private static volatile LocalBroadcastHelper instance;
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(238149890);
    }

    private LocalBroadcastHelper() {
    }

    public static LocalBroadcastHelper getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16990")) {
            return (LocalBroadcastHelper) change.ipc$dispatch("16990", new Object[0]);
        }
        if (instance == null) {
            synchronized (LocalBroadcastHelper.class) {
                // Checked again under the class lock so racing first calls create only one
                // instance.
                if (instance == null) {
                    instance = new LocalBroadcastHelper();
                }
            }
        }
        return instance;
    }

    public void sendLocalBroadcast(@NotNull Context context, @NotNull String action, HashMap<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16973")) {
            change.ipc$dispatch("16973", new Object[]{this, context, action, params});
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        // HashMap is Serializable, so the map travels as a serializable extra; receivers read it
        // back under the key "params".
        intent.putExtra("params", params);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
